/*
 * Copies the fields of a JoinMeetingParam into a JoinMeetingBody and passes it to the repository's
 * joinMeeting, returning that result unchanged.
 */
package app.data.repository

import com.ralravel.zavi.data.model.JoinMeetingBody
import app.auth.usecase.JoinMeeting
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.model2.Result

/**
 * Join meeting coroutine for MeetingRepositoryImpl.
 */
internal class JoinMeetingCoroutine(
    @PublishedApi internal val repository: MeetingRepositoryImpl,
    private val params: JoinMeeting.JoinMeetingParam,
) {
    suspend operator fun invoke(): Result<CreateOrJoinMeetingFullInfo> {
        // The arguments are positional, so their order must match the JoinMeetingBody constructor:
        // id, password, token, the mute flags, custom name, then captcha token and captcha.
        val body = JoinMeetingBody(
            params.id,
            params.password,
            params.token,
            params.muteVideo,
            params.muteAudio,
            params.customName,
            params.captchaToken,
            params.captcha,
        )
        return repository.joinMeeting(body)
    }
}
