package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.meeting.model.ChatMessageList
import app.model2.Result
import j2.a.o0
import kotlinx.coroutines.withContext
import unnamed.SortComparator

class GetMessagesUseCase(private val repository: MeetingSession) : UseCase<GetMessagesParam, Result<ChatMessageList?>>() {

    suspend fun invoke(param: GetMessagesParam): Result<ChatMessageList?> {
        // The fetch runs on the caller's context; only the sort below moves to o0.b.
        val eitherResult = repository.getChatMessage(param.roomId, param.scrollId)
        val result = withContext(o0.b) {
            when (eitherResult) {
                is Result.Success -> {
                    val messageList = eitherResult.data
                    // sortedWith returns a new list; hasMore and scrollId pass through unchanged.
                    val sortedMessages = messageList.messages.sortedWith(SortComparator(0))
                    val sortedMessageList = ChatMessageList(
                        messageList.hasMore, messageList.scrollId, sortedMessages
                    )
                    Result.Success(sortedMessageList)
                }
                else -> {
                    // Non-success results are returned as received.
                    eitherResult
                }
            }
        }
        return result
    }
}
