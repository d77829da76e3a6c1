/*
 * Joins a meeting through the repository on the IO dispatcher and then post-processes the result.
 * For signed-in users, a success stores the returned meeting and swaps in the cached copy when it
 * loads, while a failure with ErrorCode111 or ErrorCode108 updates or deletes that meeting's cache
 * entry. Finally, the joiner's mute choices overwrite the meeting's audio and video flags, after
 * caching, so the cache keeps the server's values.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.error.ApiError.ErrorCode108
import app.error.ApiError.ErrorCode111
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.model2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JoinMeeting internal constructor(private val meetingRepository: MeetingRepository) :
    UseCase<JoinMeeting.JoinMeetingParam, Result<CreateOrJoinMeetingFullInfo>>() {

    // Guests have no cached meetings, so only signed-in users get their cache updated.
    suspend fun handleJoinMeetingException(
        exception: Throwable,
        meetingId: String,
        isGuest: Boolean,
        currentUserId: String?
    ) {
        // Any exception type other than these two is ignored, as is every exception for guests.
        if (!isGuest) {
            when (exception) {
                is ErrorCode111 -> {
                    // A null user id becomes an empty string, so the repository always receives a
                    // non-null id.
                    val nonNullUserId = currentUserId ?: ""
                    meetingRepository.updateCachedMeetings(listOf(meetingId), nonNullUserId)
                }
                is ErrorCode108 -> {
                    val nonNullUserId = currentUserId ?: ""
                    meetingRepository.deleteCachedMeetings(listOf(meetingId), nonNullUserId)
                }
            }
        }
    }

    /**
     * Success and Failure both have side effects on the cache; any other result passes through
     * unchanged.
     */
    suspend fun handleJoinMeetingResult(
        result: Result<CreateOrJoinMeetingFullInfo>,
        meetingId: String,
        isGuest: Boolean,
        currentUserId: String?
    ): Result<CreateOrJoinMeetingFullInfo> {
        return when (result) {
            is Result.Success -> {
                if (!isGuest) {
                    val data = result.data

                    // The meeting is written with the current time and true before it is read
                    // back, so the cached read below can see this join's data.
                    val nonNullUserId = currentUserId ?: ""
                    meetingRepository.updateMeetingItems(
                        listOf(data.meeting),
                        System.currentTimeMillis(),
                        true,
                        nonNullUserId
                    )

                    // Replace the meeting with the locally stored one when it can be loaded.
                    withContext(
                        Dispatchers.IO,
                        { meetingRepository.getCachedMeeting(meetingId, nonNullUserId) }
                    ).let {
                        if (it is Result.Success) {
                            Result.Success(data.copy(meeting = it.data))
                        } else {
                            // If the cached read fails, the server's result is used as is.
                            result
                        }
                    }
                } else {
                    result
                }
            }
            is Result.Failure -> result.also {
                // The failure itself is returned unchanged; the cache handling only runs alongside
                // it.
                handleJoinMeetingException(result.error, meetingId, isGuest, currentUserId)
            }
            else -> result
        }
    }

    data class JoinMeetingParam(
        val id: String,
        val password: String,
        val token: String,
        val muteVideo: Boolean,
        val muteAudio: Boolean,
        val customName: String,
        val captchaToken: String,
        val captcha: String,
        val isGuest: Boolean,
        val currentUserId: String? = null,
    )

    suspend fun joinMeeting(param: JoinMeetingParam): Result<CreateOrJoinMeetingFullInfo> {
        return withContext(Dispatchers.IO) { meetingRepository.joinMeeting(param) }.also {
            // The inner return leaves joinMeeting with the processed result. For example,
            // muteAudio=true and muteVideo=false give hostAudioOn=false, memberAudioOn=false,
            // hostVideoOn=true and memberVideoOn=true.
            return handleJoinMeetingResult(it, param.id, param.isGuest, param.currentUserId).withMediaChoice(param)
        }
    }

    /**
     * The call screen starts the local mic and camera (the client info, the 502 announce, the
     * buttons) from the meeting's host and member settings, so the joiner's own choice stands in
     * for them. The cached meeting keeps the server's settings.
     */
    private fun Result<CreateOrJoinMeetingFullInfo>.withMediaChoice(param: JoinMeetingParam) =
        if (this !is Result.Success) this else Result.Success(data.copy(meeting = data.meeting.copy(
            hostAudioOn = !param.muteAudio, memberAudioOn = !param.muteAudio,
            hostVideoOn = !param.muteVideo, memberVideoOn = !param.muteVideo)))
}
