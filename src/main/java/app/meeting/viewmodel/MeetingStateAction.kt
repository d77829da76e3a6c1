package app.meeting.viewmodel

import com.ralravel.zavi.ui.screen.meeting.MeetingFragment

class MeetingStateAction(private val fragment: MeetingFragment) : (d2.a.d) -> Unit {

    /**
     * When chat is visible, y().W() runs instead of showing the leave dialog.
     */
    override fun invoke(receiver: d2.a.d) {
        val chatFragment = fragment.isChatVisible
        if (chatFragment) {
            fragment.y().W()
        } else {
            fragment.showLeaveDialog(true)
        }
    }
}
