/*
 * Asks the host to confirm removing one member. setupContent fills in the question with the
 * "member_name" argument. setupViews hands the close and kick views to KickPeerClickListener with
 * codes 0 and 2 and this dialog, and the listener can then read memberId from it.
 */
package app.ui.host.kick

import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialogFragment
import app.resource.ids.ResourceIds
import unnamed.KickPeerClickListener
import vn.com.vng.zavi.R

/**
 * The host confirms removing a member ("member_id", "member_name"), optionally banning them; the
 * confirmation goes to the call screen as "action-host-kick-peer-confirmed" with the ban flag.
 */
class HostKickDialog : BaseDialogFragment(R.layout.dialog_host_kick) {

    /**
     * Read once, on first access, so the arguments must already be set by then; it is an empty
     * string when "member_id" is absent.
     */
    val memberId: String by lazy { arguments?.getString("member_id").orEmpty() }

    override fun setupViews() {
        requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener(KickPeerClickListener(0, this))
        requireView().findViewById<TextView>(ResourceIds.btnKick).setOnClickListener(KickPeerClickListener(2, this))
    }

    override fun setupContent() {
        requireView().findViewById<TextView>(ResourceIds.txtContent).text =
            getString(R.string.ui_remove_member_question, arguments?.getString("member_name").orEmpty())
    }
}
