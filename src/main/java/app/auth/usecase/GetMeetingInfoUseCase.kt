/*
 * Declares a use case that takes the meeting-id-and-peer-id parameter and yields a Result of the
 * full meeting model, holding the meeting repository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.Meeting as MeetingInfo
import app.model2.Result

class GetMeetingInfoUseCase(
    val meetingRepository: MeetingRepository
) : UseCase<FetchFullMeetingInfoParam, Result<MeetingInfo>>()
