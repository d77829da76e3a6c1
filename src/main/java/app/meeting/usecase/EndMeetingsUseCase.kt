/*
 * Holds the public MeetingRepository that EndMeetingsLambda calls for its endMeetings request.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import app.model2.Result

class EndMeetingsUseCase(
    val repository: MeetingRepository
) : UseCase<EndMeetingsParam, Result<Any>>()
