/*
 * Reloads message items and sends them as one ReplaceNewMessages action to the view model's
 * channel.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel

class RefreshListMessageCoroutine(private val viewModel: ChatViewModel) {

    suspend fun run() {
        viewModel.actionChannel.send(
            ChatViewModel.MessageAction.ReplaceNewMessages(viewModel.loadMessageItems())
        )
    }
}
