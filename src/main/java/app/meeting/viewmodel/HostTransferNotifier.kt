/*
 * Runnable that shows a host-transfer notice through the fragment: the to-you type when the host
 * is this user, otherwise the to-owner type with both names.
 */
package app.meeting.viewmodel

import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import com.ralravel.zavi.ui.widget.view.ZaviNotification

class HostTransferNotifier constructor(private val fragment: MeetingFragment, private val hostId: String?, private val userId: String?, private val hostName: String?,
        private val userName: String?) :
    Runnable {

    override fun run() {
        // Two null ids also compare equal here and pick the to-you branch.
        if (hostId == userId) {
            fragment.notifyIfVisible("", "", ZaviNotification.Type.HOST_TRANSFER_TO_YOU)
        } else {
            fragment.notifyIfVisible(hostName.orEmpty(), userName.orEmpty(), ZaviNotification.Type.HOST_TRANSFER_TO_OWNER)
        }
    }
}
