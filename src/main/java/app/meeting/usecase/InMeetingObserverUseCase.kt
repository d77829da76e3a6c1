/*
 * Use case over a MeetingSession that takes a HostKickPeerParam and returns an untyped Result.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class InMeetingObserverUseCase(val repository: MeetingSession) : UseCase<HostKickPeerParam, Result<*>>()
