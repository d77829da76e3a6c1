/*
 * Declares a use case from a string to a Flow of meeting lists, backed by the meeting repository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.Meeting as MeetingInfo
import kotlinx.coroutines.flow.Flow

class ObserveMeetingsUseCase(
    val repository: MeetingRepository
) : UseCase<String, Flow<List<MeetingInfo>>>()
