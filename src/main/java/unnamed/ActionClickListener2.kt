/*
 * Handles clicks on a meeting-info dialog, with the kind fixed at construction choosing the
 * action. Kind 0 dismisses the dialog, kind 1 dismisses it and then asks its parent fragment to
 * share the meeting, and kind 2 copies the dialog's link text to the clipboard and shows a
 * confirmation toast. In each handled kind the owner is cast to MeetingInfoDialog, so a kind must
 * be paired with that dialog when the listener is built.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.ui.util.Message2 as Message
import app.ui.util.MessageHandler
import e2.i.b.k.c.meetinginfo.MeetingInfoDialog
import vn.com.vng.zavi.R
import app.util.ActivityUtils

public class ActionClickListener2(private val kind: Int, private val owner: Any) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as MeetingInfoDialog).dismiss()
            1 -> {
                val view2 = owner as MeetingInfoDialog
                // Read before the dismissal, which detaches the dialog from its parent.
                val fragment = view2.parentFragment
                view2.dismiss()
                // The share request is sent only when the parent fragment is a MessageHandler.
                // Otherwise only the dismissal runs.
                if (fragment != null && fragment is MessageHandler) {
                    // The request carries the tag share_meeting with an empty value.
                    ActivityUtils.sendMessage(fragment, Message(null, "share_meeting", ""))
                }
            }
            2 -> {
                val view2 = owner as MeetingInfoDialog
                val context = view2.context
                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The link is read from the dialog's own view, and requireView throws once that
                // view is gone.
                val view3 = view2.requireView().findViewById<TextView>(ResourceIds.txtLink)
                clipboard.setPrimaryClip(
                    ClipData.newPlainText("Copied link", view3.getText())
                )
                ActivityUtils.showToastRes(view2, R.string.link_copied, 0)
            }
            else -> throw NullPointerException()
        }
    }
}
