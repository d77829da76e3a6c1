/*
 * Defines a use case that takes a CreateMeetingParam, yields a Result of
 * CreateOrJoinMeetingFullInfo and holds a MeetingRepository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.model2.Result

class CreateMeeting(
    val repository: MeetingRepository
) : UseCase<CreateMeeting.CreateMeetingParam, Result<CreateOrJoinMeetingFullInfo>>() {

    /**
     * Callers must give name, password, memberVideoOn, memberAudioOn, requireLogin and
     * currentUserId; repeat, host media and waiting room default to on, and joinNoHost defaults to
     * off.
     */
    data class CreateMeetingParam(
        val name: String,
        val password: String,
        val repeat: Boolean = true,
        val hostVideoOn: Boolean = true,
        val hostAudioOn: Boolean = true,
        val memberVideoOn: Boolean,
        val memberAudioOn: Boolean,
        val joinNoHost: Boolean = false,
        val enableWaiting: Boolean = true,
        val requireLogin: Boolean,
        val currentUserId: String
    )
}
