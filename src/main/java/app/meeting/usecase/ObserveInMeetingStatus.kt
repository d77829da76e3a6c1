/*
 * Parameterless use case over a MeetingSession, typed to produce a Result.Idle.
 */
package app.meeting.usecase

import app.auth.usecase.NoParamUseCase
import app.data.repository.MeetingSession
import app.model2.Result

class ObserveInMeetingStatus(val inMeetingRepo: MeetingSession) : NoParamUseCase<Result.Idle>()
