/*
 * Declares a use case that maps a String to a flow of meeting lists from a MeetingRepository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.Meeting as MeetingInfo
import kotlinx.coroutines.flow.Flow

class GetMeetingsUseCase(
    val meetingRepository: MeetingRepository
) : UseCase<String, Flow<List<MeetingInfo>>>()
