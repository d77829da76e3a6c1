/*
 * Reads the behavior from the view's CoordinatorLayout layout params and fails with
 * IllegalArgumentException when the view is outside a CoordinatorLayout or has no suitable
 * behavior.
 */
package popover.dialog.sheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Finds the behavior of a sheet view, as BottomSheetBehavior.from does, and hands it out as a
 * BottomSheetController, so the dialogs drive material's bottom sheet and the app's own sheet
 * behaviors alike.
 */
object SheetBehaviorHelper {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <V : View> from(sheet: V): BottomSheetController<V> {
        val params = sheet.layoutParams as? CoordinatorLayout.LayoutParams
            ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        // A behavior that already implements BottomSheetController is returned as it is; only
        // material's behavior gets wrapped. Both casts to V are unchecked.
        return when (val behavior = params.behavior) {
            is BottomSheetController<*> -> behavior as BottomSheetController<V>
            is BottomSheetBehavior<*> -> BottomSheetBehaviorController(sheet, behavior as BottomSheetBehavior<V>)
            else -> throw IllegalArgumentException("The view is not associated with a sheet behavior")
        }
    }
}
