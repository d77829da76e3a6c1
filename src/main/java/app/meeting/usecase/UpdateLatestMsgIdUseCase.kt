/*
 * Stores a user's latest action id for a meeting by passing the UpdateActionParam fields to
 * MeetingRepository.updateMeetingLastActionId, off the caller's thread.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateLatestMsgIdUseCase(
    private val meetingRepository: MeetingRepository
) : UseCase<UpdateActionParam, Unit>() {
    suspend operator fun invoke(param: UpdateActionParam) {
        // An empty meetingId or currentUserId returns at once with no repository write, so a blank
        // key never reaches storage.
        if (param.meetingId.isEmpty() || param.currentUserId.isEmpty()) return
        // The write runs on the IO dispatcher while the caller suspends until it completes.
        withContext(Dispatchers.IO) {
            meetingRepository.updateMeetingLastActionId(
                meetingId = param.meetingId,
                latestActionId = param.latestActionId,
                currentUserId = param.currentUserId
            )
        }
    }
}
