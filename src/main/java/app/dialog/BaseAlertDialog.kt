package app.dialog

import android.content.DialogInterface
import app.ui.util.Message2
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * The parent is notified before dismissInternal runs, while parentFragment is still set.
 */
open class BaseAlertDialog(
    layoutId: Int = R.layout.dialog_base_alert
) : BaseDialogFragment(layoutId) {
    override fun onDismiss(dialog: DialogInterface) {
        parentFragment?.let {
            ActivityUtils.sendMessage(it, Message2(null, "action_dismissing_dialog", tag.orEmpty()))
        }

        // The guard keeps dismissInternal from running again once dismissed is set.
        if (!dismissed) {
            dismissInternal(true, true)
        }
    }

    override fun setupContent() {}

    companion object {
    }

    override fun onStart() {
        super.onStart()
        setupContent()
    }
}
