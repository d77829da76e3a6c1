package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.MeetingBriefInfo
import app.model2.Result

/**
 * Takes a String parameter and yields a Result<MeetingBriefInfo>.
 */
class GetMeetingByIdUseCase(
    private val meetingRepository: MeetingRepository
) : UseCase<String, Result<MeetingBriefInfo>>()
