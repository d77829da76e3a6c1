/*
 * Use case over a MeetingSession, typed to return a Result of ListMeetingUserInfo, imported under
 * the alias ListMeetingUserInfo2.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.meeting.model.ListMeetingUserInfo as ListMeetingUserInfo2
import app.model2.Result

class InMeetingRepositoryUseCase(val inMeetingRepository: MeetingSession) : UseCase<Any, Result<ListMeetingUserInfo2>>()
