/*
 * Alert dialog fragment with a default layout. On dismissal it sends its parent fragment an
 * "action_dismissing_dialog" message with its tag, or an empty string when untagged, and it fills
 * its content on each start.
 */
package app.dialog

import android.content.DialogInterface
import app.ui.util.Message2
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * The parent is notified before super.onDismiss runs, while parentFragment is still set.
 */
open class BaseAlertDialog(
    layoutId: Int = R.layout.dialog_base_alert
) : BaseDialogFragment(layoutId) {
    override fun onDismiss(dialog: DialogInterface) {
        parentFragment?.let {
            ActivityUtils.sendMessage(it, Message2(null, "action_dismissing_dialog", tag.orEmpty()))
        }

        super.onDismiss(dialog)
    }

    override fun setupContent() {}

    companion object {
    }

    override fun onStart() {
        super.onStart()
        setupContent()
    }
}
