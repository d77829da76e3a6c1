/*
 * Use case typed from a ZaviMeetingInfo to a Flow of InMeetingEvent, holding a MeetingSession
 * repository.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import com.ralravel.zavi.domain.repository.InMeetingEvent
import kotlinx.coroutines.flow.Flow

class InMeetingEventStreamUseCase(val inMeetingRepository: MeetingSession) :
    UseCase<ZaviMeetingInfo, Flow<InMeetingEvent>>()
