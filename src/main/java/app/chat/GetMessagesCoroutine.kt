package app.chat

class GetMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val forceCache: Boolean,
) {
    suspend operator fun invoke() {
        // forceCache is passed through unchanged.
        viewModel.internalGetMessage(forceCache)
    }
}
