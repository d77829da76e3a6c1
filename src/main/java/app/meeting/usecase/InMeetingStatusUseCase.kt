/*
 * Wraps a MeetingSession as inMeetingRepo; accepts any input and yields Result<Boolean>.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingStatusUseCase(
    val inMeetingRepo: MeetingSession
) : UseCase<Any, Result<Boolean>>()
