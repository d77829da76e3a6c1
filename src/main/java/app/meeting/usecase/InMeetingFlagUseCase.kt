/*
 * Use case over a MeetingSession, taking Any input and returning an untyped Result.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingFlagUseCase(val inMeetingRepo: MeetingSession) : UseCase<Any, Result<*>>()
