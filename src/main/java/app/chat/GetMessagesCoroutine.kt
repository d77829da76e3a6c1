/*
 * Fetches new messages through the view model, passing on the forceCache flag.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel

class GetMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val forceCache: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.fetchNewMessages(forceCache)
    }
}
