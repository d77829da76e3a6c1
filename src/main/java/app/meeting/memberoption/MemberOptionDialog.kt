/*
 * Offers one member's actions (mute audio, turn off camera, kick) in a pop-over opened from the
 * member list. The member id is read from the arguments as an int and held as a string, compared
 * with peer ids as strings and turned back into an int for the view model calls. Button states
 * come from the member's current entry, and an observer on the shared state then keeps them in
 * step and closes the dialog on that member's leave or a kick.
 */
package app.meeting.memberoption

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.dialog.PopOverDialogFragment
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingViewModel
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import app.ui.util.MessageHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel
import vn.com.vng.zavi.R

class MemberOptionDialog : PopOverDialogFragment(R.layout.dialog_member_option) {
    private val viewModel by lazy { requireParentFragment().getViewModel<MeetingViewModel>() }

    private val memberId: String by lazy { arguments?.getInt(ARG_MEMBER_ID).toString() }

    /**
     * True only while observeForever runs: registering on LiveData that already holds a value
     * delivers that value at once, and this flag marks the delivery as a replay.
     */
    private var replayingHeldState = false

    private val memberObserver = Observer<MeetingMainState> { uiState ->
        when (uiState.event) {
            MeetingMainState.MeetingEvent.PARTNER_LEAVE_CALL -> uiState.partnerLeaveCall?.also { data ->
                if (data.peerId.toString() == memberId)
                    dismiss()
            }
            MeetingMainState.MeetingEvent.PARTNER_MUTE_DEVICE -> uiState.partnerMuteDevice?.also { data ->
                if (data.peerId.toString() == memberId) {
                    // Type 2 sets the mute button and any other type sets the camera button; for
                    // example, type 2 with isMute true disables the mute button.
                    if (data.type == 2) requireView().findViewById<TextView>(
                        ResourceIds.btnMute
                    ).isEnabled = !data.isMute
                    else
                        requireView().findViewById<TextView>(ResourceIds.btnOffCamera).isEnabled = !data.isMute
                }
            }
            // Any new kick closes the dialog, whichever peer was removed; a held kick replayed on registration does not.
            MeetingMainState.MeetingEvent.HOST_KICK_PEER -> if (!replayingHeldState) dismiss()
            else -> {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.meetingStateLiveData.removeObserver(memberObserver)
    }

    override fun onViewBound() {
        // A null audio or video flag counts as off; if the member is not in the list, the layout's
        // button states stand.
        viewModel.meetingStateLiveData.value?.data?.listMembers?.find { it.memberId.toString() == memberId }?.also {
            requireView().findViewById<TextView>(ResourceIds.btnMute).isEnabled =
                it.audio == true
            requireView().findViewById<TextView>(ResourceIds.btnOffCamera).isEnabled =
                it.video == true
        }

        replayingHeldState = true
        // Removed again in onDestroyView, since this registration is tied to no lifecycle.
        viewModel.meetingStateLiveData.observeForever(memberObserver)
        replayingHeldState = false

        val view = requireView()
        view.findViewById<TextView>(ResourceIds.btnMute).setOnClickListener {
            viewModel.muteAudio(memberId.toInt())
            dismiss()
        }

        view.findViewById<TextView>(ResourceIds.btnOffCamera).setOnClickListener {
            viewModel.muteVideo(memberId.toInt())
            dismiss()
        }

        view.findViewById<TextView>(ResourceIds.btnKick).setOnClickListener {
            (parentFragment as? MessageHandler)?.invoke(Message2(memberId, "action_host_request_kick", viewModel.getPeerName(memberId.toInt())))
            dismiss()
        }

        view.findViewById<ImageView>(ResourceIds.imgBack).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    companion object {
        private const val ARG_MEMBER_ID = "member_id"
    }
}
