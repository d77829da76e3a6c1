package app.chat

class RefreshListMessageCoroutine(private val viewModel: ChatViewModel) {

    suspend fun run() {
        // Suspends until updateChannel accepts the freshly loaded items, which replace the current
        // list.
        viewModel.updateChannel.send(
            ChatViewModel.MessageAction.ReplaceNewMessages(viewModel.loadMessageItems())
        )
    }
}
