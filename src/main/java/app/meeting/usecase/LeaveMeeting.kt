/*
 * Leaving a meeting passes the LeaveMeetingParam fields to MeetingSession.uploadCallLog, and that
 * call's Result is returned unchanged.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LeaveMeeting(private val inMeetingRepo: MeetingSession) : UseCase<LeaveMeetingParam, Result<Unit>>() {
    /**
     * withContext runs the upload on the IO dispatcher and suspends the caller until it finishes.
     */
    suspend operator fun invoke(param: LeaveMeetingParam): Result<Unit> = withContext(Dispatchers.IO) {
        inMeetingRepo.uploadCallLog(param.json, param.isEndRoom, param.currentUserId, param.joinTime)
    }
}
