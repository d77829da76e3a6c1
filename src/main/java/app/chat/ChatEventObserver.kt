/*
 * Reacts to each message result by toggling the progress bar and, on success, replacing the
 * adapter's list through a DiffUtil diff while keeping the scroll position. After the update it
 * posts a scroll to the last item: an instant jump once when the fragment's autoScrollEnabled flag
 * is set (the flag is then cleared), otherwise a smooth scroll only when shouldScroll holds.
 */
package app.chat

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.model2.Result
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import kotlinx.android.synthetic.main.fragment_chat.*

class ChatEventObserver(private val chatFragment: ChatFragment) : Observer<Result<List<MessageAdapter.MessageItem>>> {

    override fun onChanged(result: Result<List<MessageAdapter.MessageItem>>) {
        if (result is Result.Loading) {
            chatFragment.progressBar.show()
        } else if (result is Result.Success) {
            chatFragment.progressBar.hide()
            val lastItem = result.data.lastOrNull()
            val messageAdapter = chatFragment.messageAdapter
            // Scroll only when a new last message arrived and it is the user's own text message
            val shouldScroll = messageAdapter.messages.lastOrNull() != lastItem &&
                    result.data.lastOrNull().let { it is MessageAdapter.MessageItem.TextMessage && it.isUserMessage }
            // Saved before the list changes and restored after the diff is dispatched, so inserted
            // items don't shift what the user sees.
            val layoutState = chatFragment.rvMessage.layoutManager?.onSaveInstanceState()
            val newItems = result.data
            // Copied because the adapter list is cleared next, and the diff must compare against
            // the old contents.
            val oldItems = messageAdapter.messages.toMutableList()
            val diffResult = DiffUtil.calculateDiff(MessageAdapter.MessageDiffCallback(oldItems, newItems))
            messageAdapter.messages.apply {
                clear()
                addAll(newItems)
            }
            diffResult.dispatchUpdatesTo(messageAdapter)
            layoutState?.let { chatFragment.rvMessage.layoutManager?.onRestoreInstanceState(it) }
            if (chatFragment.autoScrollEnabled) {
                // Posted so the scroll runs after the RecyclerView has laid out the new items.
                chatFragment.rvMessage.post(Runnable {
                    notifyMessageListChanged()
                })
                chatFragment.autoScrollEnabled = false
            } else if (shouldScroll) {
                chatFragment.rvMessage.post(Runnable(::notifyMessagePublished))
            }
        } else if (result is Result.Failure) {
            chatFragment.progressBar.hide()
        }
    }

    private fun notifyMessageListChanged() {
        chatFragment.rvMessage.scrollToPosition(chatFragment.messageAdapter.itemCount - 1)
    }

    private fun notifyMessagePublished() {
        chatFragment.rvMessage.smoothScrollToPosition(chatFragment.messageAdapter.itemCount - 1)
    }
}
