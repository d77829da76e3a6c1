package app.meeting.leavedialog

import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialogFragment
import app.resource.ids.ResourceIds
import app.util.hide
import unnamed.LeaveConfirmClickListener
import vn.com.vng.zavi.R

class LeaveMeetingDialog : BaseDialogFragment(R.layout.dialog_participant_leave_meeting) {
    override fun setupViews() {
        // A missing argument or key leaves the dialog cancelable.
        isCancelable = arguments?.getBoolean("cancelable", true) ?: true
        val imgClose = requireView().findViewById<ImageView>(ResourceIds.imgClose)
        if (isCancelable) {
            imgClose?.setOnClickListener {
                dismiss()
            }
        } else {
            // When the dialog is not cancelable, the leave button is the only way to close it.
            imgClose?.hide()
        }

        // Leaving is confirmed to the screen that opened the dialog.
        requireView().findViewById<TextView>(ResourceIds.btnLeave).setOnClickListener(LeaveConfirmClickListener(1, this))
    }

    // The content is fixed in the layout; nothing to refresh on start.
    override fun setupContent() {}

    companion object {

    }
}
