/*
 * Adapts one BottomSheetBehavior to the BottomSheetController interface: every call forwards to
 * the behavior, and the sheet view itself is consulted only to tell whether it is on screen.
 */
package popover.dialog.sheet

import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * BottomSheetController over material's BottomSheetBehavior of the given sheet view.
 */
class BottomSheetBehaviorController<V : View>(
    private val sheet: V,
    private val behavior: BottomSheetBehavior<V>
) : BottomSheetController<V> {

    /**
     * The behavior keeps the callbacks, so removeCallback needs the same instance that was added.
     */
    override fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        behavior.addBottomSheetCallback(callback)
    }

    override fun removeCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        behavior.removeBottomSheetCallback(callback)
    }

    override fun setState(state: Int) {
        // Expects BottomSheetBehavior's STATE_ constants; the value goes straight to the
        // behavior's state property.
        behavior.state = state
    }

    override fun getState(): Int = behavior.state

    override fun setHideable(hideable: Boolean) {
        behavior.isHideable = hideable
    }

    override fun setDraggable(draggable: Boolean) {
        behavior.isDraggable = draggable
    }

    /**
     * Until the sheet has been laid out on screen the behavior only records a new state: the sheet
     * does not move and no callback hears of it, so an animated hide could never finish.
     */
    override fun isBottomSheetShown(): Boolean = sheet.isShown && ViewCompat.isLaidOut(sheet)
}
