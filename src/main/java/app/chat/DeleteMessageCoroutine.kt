/*
 * Asks the chat view model to remove one text message by sending a RemoveMessage action with the
 * message's local id over the action channel.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import timber.log.Timber

class DeleteMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: MessageAdapter.MessageItem,
) {
    suspend operator fun invoke() {
        // Other item types and messages not from the user are logged and ignored.
        if (message !is MessageAdapter.MessageItem.TextMessage || !message.isUserMessage) {
            Timber.w("Not able to delete friend's message")
            return
        }

        viewModel.actionChannel.send(
            ChatViewModel.MessageAction.RemoveMessage(
                localId = message.localId
            )
        )
    }
}
