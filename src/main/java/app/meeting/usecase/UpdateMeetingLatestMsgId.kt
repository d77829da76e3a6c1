/*
 * Stores a user's latest message id for a meeting by passing the UpdateMeetingLatestMsgIdParam
 * fields to MeetingRepository.updateMeetingLatestMsgId on the IO dispatcher.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateMeetingLatestMsgId(private val meetingRepository: MeetingRepository) :
    UseCase<UpdateMeetingLatestMsgIdParam, Unit>() {
    suspend operator fun invoke(param: UpdateMeetingLatestMsgIdParam) {
        // Either id empty ends the call silently, with no repository write and no error raised to
        // the caller.
        if (param.meetingId.isEmpty() || param.currentUserId.isEmpty()) return
        withContext(Dispatchers.IO) {
            meetingRepository.updateMeetingLatestMsgId(
                meetingId = param.meetingId,
                latestMsgId = param.latestMsgId,
                currentUserId = param.currentUserId
            )
        }
    }
}
