/*
 * Publishes a copy of the given chat messages through the view model when run.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import app.meeting.model.ChatMessage as ChatMessage2

class ReceiveChatMessagesCoroutine(private val viewModel: ChatViewModel, private val messages: Array<ChatMessage2>) {

    suspend fun run() {
        viewModel.publishMessages(messages.copyOf())
    }
}
