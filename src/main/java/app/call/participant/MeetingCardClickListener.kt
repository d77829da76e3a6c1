/*
 * Each clickable view of a card gets its own instance carrying a MessageType value. At click time
 * the holder's position picks the card from the adapter's list, and the adapter's onItemClick, if
 * set, receives the card, the action name and the position as text.
 */
package app.call.participant

import android.view.View
import app.ui.util.Message2

/**
 * A click on a meeting card, its delete or its end menu: the card under the holder goes to the
 * adapter's listener with the action of the view. The card cases of ClickRouter do the same; that
 * router also serves the call and chat lists and builds only with them.
 */
internal class MeetingCardClickListener(
    private val type: Int,
    private val holder: MeetingCardViewHolder,
    private val adapter: MeetingCardAdapter,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The position is read at click time; a card that has gone meanwhile is not reported.
        val position = holder.adapterPosition
        // adapterPosition is -1 for an unbound holder, and getOrNull returns null for it as it
        // does for any index past the end.
        val card = adapter.meetings.getOrNull(position) ?: return
        val action = when (type) {
            MessageType.GotoCall -> "action_click_item"
            MessageType.Delete -> "action_click_menu_delete"
            else -> "action_click_menu_end"
        }
        adapter.onItemClick?.invoke(Message2(card, action, position.toString()))
    }
}
