/*
 * Runs one-time chat setup. It reads the send retry timeout, loads participants into the user
 * cache on IO, fetches messages with forceCache true, and then marks the view model as loaded.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitChatCoroutine(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        if (viewModel.isMessageLoaded) return // Already init

        viewModel.sendTimeoutMillis = viewModel.messageRetryTimeoutUseCase.invoke()

        withContext(Dispatchers.IO) {
            // Init the userCache map
            LoadUsersCoroutine(viewModel).invoke()
        }

        viewModel.fetchNewMessages(true)

        viewModel.isMessageLoaded = true
    }
}
