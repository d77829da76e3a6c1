package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel

class RestoreTextMessagesCoroutine(
    private val viewModel: ChatViewModel,
    private val textMessages: Array<MessageAdapter.MessageItem.TextMessage>
) {

    suspend fun run() {
        // Copies are added; they are not new, so the latest message id is left as it is.
        viewModel.enqueueMessages(textMessages.copyOf(), updateActionId = false)
    }
}
