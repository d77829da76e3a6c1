/*
 * Use case holding a MeetingSession; input is Any, output an untyped Result.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingRoomUseCase(val inMeetingRepo: MeetingSession) : UseCase<Any, Result<*>>()
