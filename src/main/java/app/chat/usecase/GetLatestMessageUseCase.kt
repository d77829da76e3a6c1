/*
 * Fetches a meeting's chat messages from the repository and reduces them to the single message
 * with the largest ts, mapping an empty list or an unexpected result to error codes.
 */
package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.error.ApiError
import app.meeting.model.ChatMessage as ChatMessage2
import app.model2.Result

class GetLatestMessageUseCase(val repository: MeetingSession) : UseCase<MeetingIdParam, Result<ChatMessage2?>>() {

    suspend operator fun invoke(param: MeetingIdParam): Result<ChatMessage2?> {
        val eitherResult = repository.getChatMessage(param.meetingId, "")
        return when (eitherResult) {
            is Result.Success -> {
                val chatMessageList = eitherResult.data
                if (chatMessageList.messages.isNotEmpty()) {
                    // maxByOrNull keeps the first message among equal ts values; the list was
                    // checked non-empty just above.
                    val latestMessage = chatMessageList.messages.maxByOrNull { it.ts }
                    Result.Success(latestMessage)
                } else {
                    // An empty message list is reported as ErrorCode108, not as Success(null).
                    Result.Failure(ApiError.ErrorCode108)
                }
            }
            is Result.Failure -> {
                Result.Failure(eitherResult.error)
            }
            else -> {
                // Any Result that is neither Success nor Failure becomes ErrorCode99.
                Result.Failure(ApiError.ErrorCode99)
            }
        }

    }
}
