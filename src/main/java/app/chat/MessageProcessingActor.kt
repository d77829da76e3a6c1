/*
 * Consumes message actions from a channel one at a time and rebuilds the chat list through the
 * view model for each one. Each handled action starts from the view model's current items:
 * incoming messages are prepended, or they replace older settled messages, or one message is
 * filtered out. The resulting list goes to buildMessageList. For the two incoming-message actions,
 * a non-null actionId is also synced as the latest message id.
 */
package app.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.withContext

class MessageProcessingActor(
    val viewModel: ChatViewModel
) {
    /**
     * Suspends until the channel is closed, and consumeEach cancels the channel when it ends or
     * fails. Action types not matched below are ignored.
     */
    suspend fun run(channel: ReceiveChannel<ChatViewModel.MessageAction>) {
        channel.consumeEach { action ->
            when (action) {
                is ChatViewModel.MessageAction.ReceiveNewMessage -> {
                    val newMessages = action.newMessages
                    val allMessages = viewModel.getMessageItems()
                    // Incoming messages come before the existing items in the combined list.
                    val messageList = newMessages + allMessages
                    val processedList = viewModel.buildMessageList(messageList)
                    action.actionId?.let { viewModel.syncLatestMsgId(it) }
                    withContext(Dispatchers.Main) {
                    }
                }
                is ChatViewModel.MessageAction.ReplaceNewMessages -> {
                    val allMessages = viewModel.getMessageItems()
                    // Newest timestamp among the incoming messages
                    val cutoffTimestamp = action.newMessages
                        .maxByOrNull { it.timestamp }?.timestamp ?: Long.MAX_VALUE
                    val filteredMessages = allMessages.filter { message ->
                        if (message !is MeetingStates.ChatItem.ChatMessage2) return@filter true
                        // Older ChatMessage2 items survive only while FAIL or SENDING. For
                        // example, with a cutoff of 200, a message at 150 with another status is
                        // dropped, while a SENDING one at 150 is kept.
                        if (message.timestamp < cutoffTimestamp) {
                            message.status == MeetingStates.ChatItem.MessageStatus.FAIL || message.status == MeetingStates.ChatItem.MessageStatus.SENDING
                        } else {
                            true
                        }
                    }
                    val messageList = action.newMessages + filteredMessages
                    val processedList = viewModel.buildMessageList(messageList)
                    action.actionId?.let { viewModel.syncLatestMsgId(it) }
                    withContext(Dispatchers.Main) {
                    }
                }
                is ChatViewModel.MessageAction.RemoveMessage -> {
                    val allMessages = viewModel.getMessageItems()
                    val updatedMessages = allMessages.filter { message ->
                        val chatMessage = message as? MeetingStates.ChatItem.ChatMessage2
                        // An id of -1 switches matching to localId. Items that are not
                        // ChatMessage2 always stay.
                        if (action.id != -1) {
                            chatMessage == null || chatMessage.id != action.id
                        } else {
                            chatMessage == null || chatMessage.localId != action.localId
                        }
                    }
                    val processedList = viewModel.buildMessageList(updatedMessages)
                    withContext(Dispatchers.Main) {
                    }
                }
                else -> {}
            }
        }
    }
}
