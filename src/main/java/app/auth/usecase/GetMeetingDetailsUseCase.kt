/*
 * Declares a use case from any input to a Result of brief meeting info, backed by the meeting
 * repository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.MeetingBriefInfo
import app.model2.Result

class GetMeetingDetailsUseCase(val repository: MeetingRepository) :
    UseCase<Any, Result<MeetingBriefInfo>>()
