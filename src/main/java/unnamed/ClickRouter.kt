/*
 * Routes clicks from many list rows through one listener: id picks the branch, item is cast to
 * that row's view holder and reference to its adapter. Most branches read the holder's
 * adapterPosition, fetch that row's data from the adapter's list and hand it to the adapter's
 * callback inside a Message with an action name, adding the position as text for peer and card
 * rows. Branches using getOrNull skip a position outside the list, such as -1, while branches that
 * index directly throw on it. Unknown ids throw.
 */
package unnamed

import android.view.View
import app.ui.util.Message2 as Message
import app.call.participant.MeetingCardAdapter
import app.call.participant.MeetingCardViewHolder
import app.call.participant.ParticipantAdapter
import app.call.participant.ParticipantViewHolder
import app.accounts.ui.AccountListAdapter
import app.listmeeting.work.MeetingListAdapter
import app.meeting.memberlist.MemberListAdapter
import app.meeting.memberlist.MemberViewHolder
import ui.dialog.receiver.ReceiverListAdapter
import ui.dialog.receiver.ReceiverViewHolder
import app.chat.ChatEventListener
import app.chat.MessageAdapter

class ClickRouter : View.OnClickListener {
    /**
     * Branch selector read on every click; only 0 to 13 are handled.
     */
    val id: Int

    /**
     * The clicked row's view holder; each branch casts it to the holder type it expects and reads
     * its adapterPosition at click time, not at construction.
     */
    val item: Any

    /**
     * The adapter owning the row, cast per branch to reach its data list, callback or selection
     * state.
     */
    val reference: Any

    constructor(id: Int, data: Any, ref: Any) {
        this.id = id
        this.item = data
        this.reference = ref
    }

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // The position is also sent as the Message's text, so a click on row 3 reports
                // "3"; a position with no peer sends nothing.
                val position = (this.item as ParticipantViewHolder).adapterPosition
                val peer = (this.reference as ParticipantAdapter).peers.getOrNull(position)
                peer?.let {

                    ((this.reference as ParticipantAdapter).onPeerClickListener?.invoke(
                        Message(
                            it,
                            "action_click_peer",
                            position.toString()
                        )
                    ))
                }
            }
            // Branches 1 to 3 share the same lookup and callback and differ only in the action
            // name: a plain item click, the delete menu entry or the end menu entry.
            1 -> {
                val position = (this.item as MeetingCardViewHolder).adapterPosition
                val card = (this.reference as MeetingCardAdapter).meetings.getOrNull(position)
                if (card != null) {
                    (this.reference as MeetingCardAdapter).onItemClick?.invoke(
                        Message(card, "action_click_item", position.toString())
                    )
                }
            }
            2 -> {
                val position = (this.item as MeetingCardViewHolder).adapterPosition
                val card = (this.reference as MeetingCardAdapter).meetings.getOrNull(position)
                if (card != null) {
                    (this.reference as MeetingCardAdapter).onItemClick?.invoke(
                        Message(card, "action_click_menu_delete", position.toString())
                    )
                }
            }
            3 -> {
                val position = (this.item as MeetingCardViewHolder).adapterPosition
                val card = (this.reference as MeetingCardAdapter).meetings.getOrNull(position)
                if (card != null) {
                    (this.reference as MeetingCardAdapter).onItemClick?.invoke(
                        Message(card, "action_click_menu_end", position.toString())
                    )
                }
            }
            4 -> {
                val adapter = this.reference as AccountListAdapter
                val listener = adapter.onAccountSelected
                if (listener != null) {
                    // Indexed directly, so this throws on an out-of-range position, but only when
                    // a listener is set; the row must also hold a SignedInAccount or the cast
                    // fails.
                    val account = adapter.items[(this.item as AccountListAdapter.BaseAccountViewHolder.SignedInViewHolder).adapterPosition]
                    // The account row carries no id of its own, so the account itself is sent.
                    listener.invoke(Message(account as AccountListAdapter.AccountItem.SignedInAccount, "switch_account", ""))
                }
            }
            5 -> {
                // The meeting is looked up before selectionMode is checked, so an invalid position
                // throws either way; in selection mode the click toggles the row instead of
                // opening it.
                val meeting = (this.reference as MeetingListAdapter).meetings[(this.item as MeetingListAdapter.MeetingViewHolder).adapterPosition]
                val adapter = this.reference as MeetingListAdapter
                if (!adapter.selectionMode) {
                    adapter.actionHandler?.invoke(Message(meeting, "action_click_meeting", ""))
                } else {
                    MeetingListAdapter.toggleSelection(adapter, view, meeting)
                }
            }
            // Outside selection mode this branch ignores the click, yet still indexes the list
            // first.
            6 -> {
                val meeting = (this.reference as MeetingListAdapter).meetings[(this.item as MeetingListAdapter.MeetingViewHolder).adapterPosition]
                val adapter = this.reference as MeetingListAdapter
                if (adapter.selectionMode) {
                    MeetingListAdapter.toggleSelection(adapter, view, meeting)
                }
            }
            7 -> {
                val meeting = (this.reference as MeetingListAdapter).meetings[(this.item as MeetingListAdapter.MeetingViewHolder).adapterPosition]
                (this.reference as MeetingListAdapter).actionHandler?.invoke(
                    Message(meeting, "action_delete_meeting", "")
                )
            }
            // Unlike branches 5 and 7, only the meeting's id is sent, not the meeting itself.
            8 -> {
                val meeting = (this.reference as MeetingListAdapter).meetings[(this.item as MeetingListAdapter.MeetingViewHolder).adapterPosition]
                val listener = (this.reference as MeetingListAdapter).actionHandler
                if (listener != null) {
                    listener.invoke(Message(meeting.id, "action_end_meeting", ""))
                }
            }
            9 -> {
                val member = (this.reference as MemberListAdapter).members.getOrNull((this.item as MemberViewHolder).adapterPosition)
                if (member != null) {
                    (this.reference as MemberListAdapter).selectionListener?.invoke(
                        Message(member, "action_more", "")
                    )
                }
            }
            10 -> {
                // Clicking the row already selected does nothing. Otherwise both the old and the
                // new row are redrawn with payload 1, so moving from row 2 to row 5 notifies 2
                // then 5, and the listener gets a Message with no data.
                if ((this.reference as MemberListAdapter).selectedPosition != (this.item as MemberViewHolder).adapterPosition) {
                    val adapter = this.reference as MemberListAdapter
                    // Saved before overwriting so the old row can still be redrawn.
                    val previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = (this.item as MemberViewHolder).adapterPosition
                    adapter.notifyItemChanged(previousPosition, 1)
                    adapter.notifyItemChanged(adapter.selectedPosition, 1)
                    adapter.selectionListener?.invoke(Message(null, "ChangeSelectedPosition", ""))
                }
            }
            11 -> {
                // Clicking a receiver that is already selected, or a row whose place is not known yet, sends nothing.
                if ((this.reference as ReceiverListAdapter).items.getOrNull((this.item as ReceiverViewHolder).adapterPosition)?.isSelected == false) {
                    val adapter = this.reference as ReceiverListAdapter
                    val listener = adapter.actionHandler
                    if (listener != null) {
                        // Direct indexing here uses the position that getOrNull already found in
                        // range above.
                        val receiver = adapter.items[(this.item as ReceiverViewHolder).adapterPosition]
                        listener.invoke(Message(receiver, "action_change_receiver", ""))
                    }
                }
            }
            12 -> {
                // Branches 12 and 13 skip positions with no message and do nothing when no
                // listener is set.
                val position = (this.item as MessageAdapter.MessageViewHolder.UserMessageViewHolder).adapterPosition
                val message = (this.reference as MessageAdapter).messages.getOrNull(position)
                if (message != null) {
                    val listener = (this.reference as MessageAdapter).listener
                    if (listener != null) {
                        // The listener must be a ChatEventListener. Its fragment retries the
                        // message (and in 13 deletes it).
                        (listener as ChatEventListener).fragment.retryMessage(message)
                    }
                }
            }
            13 -> {
                val position = (this.item as MessageAdapter.MessageViewHolder.UserMessageViewHolder).adapterPosition
                val message = (this.reference as MessageAdapter).messages.getOrNull(position)
                if (message != null) {
                    val listener = (this.reference as MessageAdapter).listener
                    if (listener != null) {
                        (listener as ChatEventListener).fragment.deleteMessage(message)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
