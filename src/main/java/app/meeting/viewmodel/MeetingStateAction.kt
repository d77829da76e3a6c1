package app.meeting.viewmodel

import androidx.activity.OnBackPressedCallback
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment

class MeetingStateAction(private val fragment: MeetingFragment) : (OnBackPressedCallback) -> Unit {

    /**
     * When chat is visible, it is closed instead of showing the leave dialog.
     */
    override fun invoke(receiver: OnBackPressedCallback) {
        val chatFragment = fragment.getChatFragment() != null
        if (chatFragment) {
            fragment.childFragmentManager.popBackStack()
        } else {
            fragment.showLeaveDialog(true)
        }
    }
}
