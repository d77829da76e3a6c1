package app.chat

import p2.a.c.d

class DeleteMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val message: MessageAdapter.ChatItem,
) {
    suspend operator fun invoke() {
        // Only the user's own chat messages pass; anything else is logged and dropped.
        if (message !is MessageAdapter.ChatItem.ChatMessage || !message.isUserMessage) {
            d.l("Not able to delete friend's message")
            return
        }

        viewModel.updateChannel.emit(
            ChatViewModel.ChatState.ChatStateRetry(
                localId = message.localId
            )
        )
    }
}
