package app.chat

import timber.log.Timber

class DeleteMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: MessageAdapter.ChatItem,
) {
    suspend operator fun invoke() {
        // Only the user's own chat messages pass; anything else is logged and dropped.
        if (message !is MessageAdapter.ChatItem.ChatMessage || !message.isUserMessage) {
            Timber.w("Not able to delete friend's message")
            return
        }

        viewModel.updateChannel.emit(
            ChatViewModel.ChatState.ChatStateRetry(
                localId = message.localId
            )
        )
    }
}
