/*
 * Loads one page of a room's chat messages and returns a copy ordered by ts ascending, keeping the
 * repository's hasMore and scrollId.
 */
package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.meeting.model.ChatMessageList
import app.model2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMessagesUseCase(private val repository: MeetingSession) : UseCase<GetMessagesParam, Result<ChatMessageList?>>() {

    suspend fun invoke(param: GetMessagesParam): Result<ChatMessageList?> {
        // The fetch runs on the caller's context; only the sort below moves to Dispatchers.Default.
        val eitherResult = repository.getChatMessage(param.roomId, param.scrollId)
        val result = withContext(Dispatchers.Default) {
            when (eitherResult) {
                is Result.Success -> {
                    val messageList = eitherResult.data
                    // sortedBy is stable, so messages with equal ts keep the repository's order,
                    // and it returns a new list rather than changing the original.
                    val sortedMessages = messageList.messages.sortedBy { it.ts }
                    // A new ChatMessageList is built because only the message order changes.
                    val sortedMessageList = ChatMessageList(
                        messageList.hasMore, messageList.scrollId, sortedMessages
                    )
                    Result.Success(sortedMessageList)
                }
                else -> {
                    // Failures and any other result pass through unchanged.
                    eitherResult
                }
            }
        }
        return result
    }
}
