package app.chat

import timber.log.Timber

class RetryMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: MessageAdapter.ChatItem,
) {
    suspend operator fun invoke() {
        // Only the user's own chat messages can be retried; date headers and others' messages are
        // logged and ignored.
        if (message !is MessageAdapter.ChatItem.ChatMessage || !message.isUserMessage) {
            Timber.w("Not able to retry friend's message")
            return
        }

        // The retry state for this localId is emitted before the message is sent again.
        viewModel.updateChannel.emit(
            ChatViewModel.ChatState.ChatStateRetry(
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
