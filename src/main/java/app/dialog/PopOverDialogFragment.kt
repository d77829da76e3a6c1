/*
 * Base for pop-over dialogs that inflate a fixed layout. onCreateDialog picks the dialog type for
 * the screen, builds and syncs the dialog, makes the bars transparent, copies the activity's
 * system UI visibility and tells the parent fragment the dialog is opening. After the view is
 * created, the required onViewBound runs, then onPostViewCreated, and each start calls
 * onStartDialog. refreshContent re-runs the sync on the live dialog. Errors go to ActivityUtils.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.ui.base.ErrorHandler
import app.dialog.anchor.PopOverFragment
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.ui.util.ReloginInfo
import vn.com.vng.zavi.R
import app.util.ActivityUtils

abstract class PopOverDialogFragment(@LayoutRes val layoutResId: Int) : PopOverFragment(), ErrorHandler {
    init {
        // Fitting to contents is on only from Android 10 (API 29) upward. Older versions keep it
        // false.
        attributes.fitToContents = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogType = getDialogTypeForScreen()
        val dialog = createDialog(savedInstanceState, dialogType)
        syncAttributesToDialog(dialog, savedInstanceState)

        dialog.window?.apply {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            // Unlike ModalSheetFragment, the flags are copied for every dialog type whenever the
            // dialog has a window.
            decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        }
        // Any parent fragment gets the opening message, with no MessageHandler check as on
        // dismissal.
        parentFragment?.let {
            ActivityUtils.sendMessage(it, Message2(null, "action_opening_dialog", tag.orEmpty()))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun handleError(error: Throwable, reloginInfo: ReloginInfo?) {
        ActivityUtils.handleError(this, error, reloginInfo)
    }

    override fun canHandleError(): Boolean {
        return true
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityUtils.applyConfigurationChange(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Read before super.onDismiss, so the parent seen while attached still gets the message.
        val parentFragment = parentFragment
        super.onDismiss(dialog)
        // Only a parent that implements MessageHandler receives the dismissal.
        if (parentFragment is MessageHandler)
            ActivityUtils.sendMessage(parentFragment,
                Message2(null, "action_dismissing_dialog", tag.orEmpty())
            )
    }

    // Called on every start; the dialogs that need nothing then leave it as it is.
    open fun onStartDialog() {
    }

    /**
     * The rows of a list dialog changed, so the sheet is placed again for its new content.
     */
    fun refreshContent() {
        // Null is passed as the saved state, and with no dialog yet nothing happens.
        dialog?.let { syncAttributesToDialog(it, null) }
    }

    // The dialogs find their views in the content this fragment inflated.
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    /**
     * Every subclass must implement this. It runs after super.onViewCreated and before
     * onPostViewCreated.
     */
    abstract fun onViewBound()
    open fun onPostViewCreated() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewBound()
        onPostViewCreated()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getThemeResId(): Int {
        return R.style.ModalPresentationDialog_Zavi
    }

    override fun onStart() {
        super.onStart()
        onStartDialog()
    }
}
