/*
 * Exposes its MeetingRepository publicly, and EndMeetingLambda calls that repository directly.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import app.model2.Result

class EndMeetingUseCase(
    val repository: MeetingRepository
) : UseCase<EndMeetingsParam, Result<Any>>()
