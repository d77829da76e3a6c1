/*
 * Looks up brief meeting info by id through the meeting repository. getMeetingById forwards the id
 * with two empty strings and returns the repository's Result as is.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.MeetingBriefInfo
import app.model2.Result

class GetMeetingByIdUseCase(
    val repository: MeetingRepository
) : UseCase<String, Result<MeetingBriefInfo>>() {

    // The plain lookup: no captcha pair.
    suspend fun getMeetingById(meetingId: String): Result<MeetingBriefInfo> =
        repository.getMeetingInfo(meetingId, "", "")
}
