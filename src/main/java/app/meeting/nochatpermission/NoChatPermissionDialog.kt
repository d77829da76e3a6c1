package app.meeting.nochatpermission

import android.widget.TextView
import app.dialog.BaseDialogFragment
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

class NoChatPermissionDialog : BaseDialogFragment(R.layout.dialog_no_chat_permission) {
    override fun setupViews() {
        // This is the only control, and it just closes the dialog.
        requireView().findViewById<TextView>(ResourceIds.btnUnderstand).setOnClickListener {
            dismiss()
        }
    }

    // The content is fixed in the layout; nothing to refresh on start.
    override fun setupContent() {}

    companion object
}
