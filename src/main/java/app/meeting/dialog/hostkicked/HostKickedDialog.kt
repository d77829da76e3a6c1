/*
 * Shows a non-cancelable alert whose leave button only dismisses it, so back presses and outside
 * taps cannot close it.
 */
package app.meeting.dialog.hostkicked

import android.widget.TextView
import app.dialog.BaseAlertDialog
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

class HostKickedDialog : BaseAlertDialog(R.layout.dialog_host_kicked_me) {

    override fun setupViews() {
        isCancelable = false
        requireView().findViewById<TextView>(ResourceIds.btnLeave).setOnClickListener {
            dismiss()
        }
    }

    companion object {
    }

}
