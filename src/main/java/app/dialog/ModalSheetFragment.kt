/*
 * Base for sheet dialogs that inflate a fixed layout. onCreateDialog picks the dialog type for the
 * screen, builds and syncs the dialog, expands a BottomSheetDialog fully and makes the window's
 * bars transparent. After the view is created, onViewBound and then onPostViewCreated run, and
 * each start calls onStartDialog. On dismissal the parent fragment, if any, receives an
 * "action_dismissing_dialog" message carrying the canceled flag and the tag. Errors go to
 * ActivityUtils.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.ErrorHandler
import app.dialog.anchor.BottomSheetDialog
import app.dialog.anchor.SheetDialogFragment
import app.ui.util.Message2
import app.ui.util.ReloginInfo
import vn.com.vng.zavi.R
import app.util.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class ModalSheetFragment(val layoutResId: Int) : SheetDialogFragment(), ErrorHandler {

    /**
     * Starts true and is cleared on every start, so a sheet dismissed before it ever started
     * reports true in its dismissal message.
     */
    var canceled = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogType = getDialogTypeForScreen()

        // dialogType must be set first, since it is passed to createDialog to choose the dialog
        // built here.
        val dialog = createDialog(savedInstanceState, dialogType)
        syncAttributesToDialog(dialog, savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.getBehavior().state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.window?.apply {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
        // Only these two types copy the activity's system UI visibility flags onto the dialog
        // window. Other types keep their own flags.
        if ((dialogType == "ModalBottomSheet" || dialogType == "ExpandedDialog") &&
            dialog.window?.decorView != null
        ) {
            dialog.window?.decorView?.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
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

    open fun onViewBound() {
    }
    open fun onPostViewCreated() {
    }

    // Called on every start; the sheets that need nothing then leave it as it is.
    open fun onStartDialog() {
    }

    override fun onStart() {
        // Cleared before super.onStart so the flag is already false while the dialog shows.
        canceled = false
        super.onStart()
        onStartDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewBound()
        onPostViewCreated()
    }

    override fun getThemeResId(): Int {
        return R.style.ModalPresentationDialog_Zavi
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
        // parentFragment is read before super.onDismiss, so the message goes to the parent the
        // fragment had while it was still attached.
        val parentFragment = parentFragment
        super.onDismiss(dialog)

        if (parentFragment != null)
            ActivityUtils.sendMessage(parentFragment, Message2(canceled, "action_dismissing_dialog", tag.orEmpty()))
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
