/*
 * Wraps a MeetingSession as inMeetingRepository; accepts any input and yields Result<Unit>.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingActionUseCase(
    val inMeetingRepository: MeetingSession
) : UseCase<Any, Result<Unit>>()
