package app.chat

import kotlinx.coroutines.CoroutineScope

private class AutoRetryPendingMessageCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
) {
    suspend fun run() {
        // send suspends while the channel has no room for the signal.
        viewModel.refreshChannel.send(Unit)
    }
}
