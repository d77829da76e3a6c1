/*
 * Wraps the meeting session's state flow as a no-parameter use case, returning the repository's
 * Flow unchanged.
 */
package app.meeting.usecase

import app.auth.usecase.NoParamUseCase
import app.data.repository.MeetingSession
import app.model2.Result
import kotlinx.coroutines.flow.Flow

class MeetingStateFlowUseCase(private val inMeetingRepo: MeetingSession) :
    NoParamUseCase<Result.Idle>() {
    override fun execute(): Flow<Result.Idle> {
        return inMeetingRepo.getMeetingStateFlow()
    }
}
