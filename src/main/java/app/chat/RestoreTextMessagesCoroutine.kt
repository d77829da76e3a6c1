package app.chat

class RestoreTextMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val textMessages: Array<MessageAdapter.MessageItem.TextMessage>
) {

    suspend fun run() {
        // Copies are added and flagged as not resent.
        viewModel.addTextMessages(textMessages.copyOf(), isResent = false)
    }
}
