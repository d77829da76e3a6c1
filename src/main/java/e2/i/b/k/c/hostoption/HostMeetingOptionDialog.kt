/*
 * Pop-over dialog of host actions: share, mute all, lock and flip camera. It reads the
 * MeetingViewModel of its parent fragment, keeps the lock switch in step with the meeting's locked
 * flag, and closes itself when the view model reports the user is no longer owner. Share, mute and
 * lock each hand a numeric code and this dialog to ClickDispatcher. Flip camera sends a message to
 * the parent fragment.
 */
package e2.i.b.k.c.hostoption

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import app.resource.ids.ResourceIds
import app.meeting.usecase.ZaviMeetingInfo
import app.dialog.PopOverDialogFragment
import app.meeting.viewmodel.MeetingViewModel
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import vn.com.vng.zavi.R
import app.ui.util.Message2
import app.util.ActivityUtils
import unnamed.ClickDispatcher

class HostMeetingOptionDialog : PopOverDialogFragment(R.layout.dialog_meeting_option_host) {

    /**
     * Lazy, so the parent fragment is first looked up when the view is bound;
     * requireParentFragment throws if the dialog has no parent fragment.
     */
    val meetingViewModel: MeetingViewModel by lazy {
        requireParentFragment().getViewModel<MeetingViewModel>()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // observeForever is not tied to a lifecycle, so without this removal the observer would
        // outlive the view and keep the dialog referenced.
        meetingViewModel.zaviMeetingInfoLiveData.removeObserver(meetingObserver)
    }

    override fun onViewBound() {
        requireView().run {
            findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener { dismissAllowingStateLoss() }
            // Sets the initial switch state from the current value, and skips it when there is no
            // value or no meeting yet.
            meetingViewModel.meetingInfoLiveData.value?.meeting?.let {
                findViewById<Switch>(ResourceIds.switchLockMeeting).isChecked = it.locked
            }
            // Tied to viewLifecycleOwner, so this observer is removed automatically with the view.
            meetingViewModel.meetingInfoLiveData.observe(viewLifecycleOwner, MeetingChangeObserver(this))
            // Removed again in onDestroyView
            meetingViewModel.zaviMeetingInfoLiveData.observeForever(meetingObserver)
            findViewById<TextView>(ResourceIds.btnShareMeetingInfo).setOnClickListener { shareMeetingInfo() }
            findViewById<TextView>(ResourceIds.btnMuteAll).setOnClickListener { muteAll() }
            findViewById<TextView>(ResourceIds.btnLockMeeting).setOnClickListener { lockMeeting() }
            // A tap on the switch goes through the lock button, so both take the same lockMeeting
            // path.
            findViewById<Switch>(ResourceIds.switchLockMeeting).setOnClickListener {
                findViewById<TextView>(ResourceIds.btnLockMeeting).performClick()
            }
            findViewById<TextView>(ResourceIds.btnFlipCam).run {
                // Enabled unless the "enable_flip_cam" argument is present and false.
                isEnabled = arguments?.getBoolean("enable_flip_cam", true) ?: true
                setOnClickListener {
                    flipCam()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Each of these three actions builds a new ClickDispatcher with its own code and runs it
     * against the dialog's root view.
     */
    private fun lockMeeting() {
        ClickDispatcher(3, this).onClick(requireView())
    }

    private fun muteAll() {
        ClickDispatcher(2, this).onClick(requireView())
    }

    private fun shareMeetingInfo() {
        ClickDispatcher(1, this).onClick(requireView())
    }

    class MeetingChangeObserver(
        private val root: View
    ) : Observer<CreateOrJoinMeetingUiModel> {

        override fun onChanged(o: CreateOrJoinMeetingUiModel) {
            // Updates the switch from each new meeting value; !! throws if a value arrives with a
            // null meeting.
            root.findViewById<Switch>(ResourceIds.switchLockMeeting).isChecked = o.meeting!!.locked
        }

    }

    // The call screen owns the camera, so the flip is asked of it.
    private fun flipCam() {
        // Sends tag "action_flip_camera_in_host" with a null payload to the parent fragment.
        ActivityUtils.sendMessage(parentFragment, Message2(null, "action_flip_camera_in_host"))
    }

    // Closes the dialog once the user is no longer the host
    private val meetingObserver = Observer<ZaviMeetingInfo> { zaviMeetingInfo ->
        if (!zaviMeetingInfo.isOwner) {
            // Allows dismissal even after the fragment state has been saved.
            dismissAllowingStateLoss()
        }
    }

    companion object

}
