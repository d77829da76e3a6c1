/*
 * Resends one of the user's own text messages. It removes the earlier copy by local id through the
 * action channel, then launches a new send with the same content, room and sender details. Other
 * items are logged and skipped.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import timber.log.Timber

class RetryMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: MessageAdapter.MessageItem,
) {
    suspend operator fun invoke() {
        if (message !is MessageAdapter.MessageItem.TextMessage || !message.isUserMessage) {
            Timber.w("Not able to retry friend's message")
            return
        }

        // The failed copy with this localId is removed before the message is sent again.
        viewModel.actionChannel.send(
            ChatViewModel.MessageAction.RemoveMessage(
                localId = message.localId
            )
        )
        viewModel.launchSendMessage(
            content = message.content,
            roomId = message.roomId,
            senderId = message.sender.id,
            senderName = message.sender.name,
            senderAvatar = message.sender.avatar
        )
    }
}
