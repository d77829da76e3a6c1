/*
 * Use case over a MeetingSession, typed from a Boolean input to a Result of Boolean.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingStateUseCase(val inMeetingRepository: MeetingSession) : UseCase<Boolean, Result<Boolean>>()
