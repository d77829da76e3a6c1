package app.data.repository

import com.ralravel.zavi.data.model.JoinMeetingBody
import app.auth.usecase.JoinMeeting

/**
 * Join meeting coroutine for MeetingRepositoryImpl.
 */
private class JoinMeetingCoroutine(
    @PublishedApi internal val repository: MeetingRepositoryImpl,
    private val params: JoinMeeting.JoinMeetingParam,
) {
    suspend operator fun invoke(): Any {
        // Fields are passed by position, so reordering them can silently swap values of the same
        // type.
        val body = JoinMeetingBody(
            params.meetingId,
            params.password,
            params.token,
            params.muteAudio,
            params.muteVideo,
            params.customName,
            params.captchaToken,
            params.captcha,
        )
        return repository.joinMeeting(body)
    }
}
