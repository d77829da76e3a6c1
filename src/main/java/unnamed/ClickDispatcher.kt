/*
 * Dispatches a click by an action code fixed at construction. Codes 0 to 3 treat owner as a
 * HostMeetingOptionDialog: 0 only dismisses it, 1 and 2 read its parent fragment, dismiss, then
 * send that fragment a share_meeting or mute_all message, and 3 sends lock_room without
 * dismissing. Code 4 treats owner as a View and replays a click on its lock-meeting button; any
 * other code throws.
 */
package unnamed

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.ui.util.Message2 as Message
import app.util.ActivityUtils
import e2.i.b.k.c.hostoption.HostMeetingOptionDialog

class ClickDispatcher(
    val action: Int,
    val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (owner as HostMeetingOptionDialog).dismiss()
            }
            // The dialog is dismissed first. If the parent is not a MessageHandler, the share
            // message is dropped without error.
            1 -> {
                val optionListener = (owner as HostMeetingOptionDialog).parentFragment
                (owner as HostMeetingOptionDialog).dismiss()
                ActivityUtils.sendMessage(optionListener, Message(null, "share_meeting", ""))
            }
            2 -> {
                val optionListener = (owner as HostMeetingOptionDialog).parentFragment
                (owner as HostMeetingOptionDialog).dismiss()
                ActivityUtils.sendMessage(optionListener, Message(null, "mute_all", ""))
            }
            3 -> {
                ActivityUtils.sendMessage((owner as HostMeetingOptionDialog).parentFragment, Message(null, "lock_room", ""))
            }
            4 -> {
                (owner as View).findViewById<TextView>(ResourceIds.btnLockMeeting).callOnClick()
            }
            else -> throw NullPointerException()
        }
    }
}
