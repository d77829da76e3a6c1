package app.meeting.dialog.hostmute

import android.widget.TextView
import app.dialog.BaseDialogFragment
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

class HostMuteDialog : BaseDialogFragment(R.layout.dialog_host_mute_you) {

    override fun setupViews() {
        // Back press and outside taps are blocked, so the understand button is the only way to
        // close it.
        isCancelable = false
        requireView().findViewById<TextView>(ResourceIds.btnUnderstand).setOnClickListener {
            dismiss()
        }
    }

    // The content is fixed in the layout; nothing to refresh on start.
    override fun setupContent() {}

    companion object {
    }

}
