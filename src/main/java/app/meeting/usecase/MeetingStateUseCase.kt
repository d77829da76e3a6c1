/*
 * Fetches the updated meeting state from the meeting session; the parameters argument is accepted
 * but never read.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class MeetingStateUseCase(private val inMeetingRepo: MeetingSession) :
    UseCase<Any, Result<*>>() {
    override suspend fun execute(parameters: Any): Result<*> {
        return inMeetingRepo.getUpdateMeetingState()
    }
}
