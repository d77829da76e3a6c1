/*
 * Pop-over dialog that shows a meeting's name, owner, link, id and password, read from the
 * "meeting_info" argument. It also has close, share and copy-link buttons. Share and copy each
 * pass their own code and this dialog to ActionClickListener2. Without the argument, the text
 * views keep their layout defaults.
 */
package e2.i.b.k.c.meetinginfo

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.dialog.PopOverDialogFragment
import com.ralravel.zavi.model.MeetingUiModel
import vn.com.vng.zavi.R
import unnamed.ActionClickListener2

class MeetingInfoDialog : PopOverDialogFragment(R.layout.dialog_meeting_info_in_meeting) {

    override fun onViewBound() {
        requireView().run {
            findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener { dismissAllowingStateLoss() }
            findViewById<TextView>(ResourceIds.btnShareMeetingInfo).setOnClickListener { shareMeetingInfo() }
            findViewById<ImageButton>(ResourceIds.btnCopyLink).setOnClickListener { copyShareLink() }
        }
    }

    private fun shareMeetingInfo() {
        ActionClickListener2(1, this).onClick(requireView())
    }

    private fun copyShareLink() {
        ActionClickListener2(2, this).onClick(requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getParcelable returns null when the key is absent, which skips all the text updates
        // below.
        val meetingInfo: MeetingUiModel? = arguments?.getParcelable("meeting_info")
        if (meetingInfo != null) {
            view.findViewById<TextView>(ResourceIds.txtMeetingName).text = meetingInfo.name
            view.findViewById<TextView>(ResourceIds.txtOwner).text = meetingInfo.ownerName
            view.findViewById<TextView>(ResourceIds.txtLink).text = meetingInfo.shareLink
            // Shows the id in groups of four characters separated by dashes
            view.findViewById<TextView>(ResourceIds.txtMeetingId).text = meetingInfo.id.chunked(4).joinToString("-")
            view.findViewById<TextView>(ResourceIds.txtMeetingPassword).text = meetingInfo.password
        }
    }

    companion object

}
