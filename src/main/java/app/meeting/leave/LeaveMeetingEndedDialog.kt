/*
 * Non-cancelable alert whose leave button just dismisses it; back presses and outside taps do not
 * close it.
 */
package app.meeting.leave

import android.widget.TextView
import app.resource.ids.ResourceIds
import app.dialog.BaseAlertDialog
import vn.com.vng.zavi.R

class LeaveMeetingEndedDialog : BaseAlertDialog(R.layout.dialog_leave_meeting_by_host_ended){

	override fun setupViews() {
		isCancelable = false
		requireView().findViewById<TextView>(ResourceIds.btnLeave).setOnClickListener {
            dismiss()
		}
	}

	companion object
}
