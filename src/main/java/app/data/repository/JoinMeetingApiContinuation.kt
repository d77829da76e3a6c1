/*
 * Runs the repository's joinMeeting with a null argument and returns its result.
 */
package app.data.repository

class JoinMeetingApiContinuation(
    private val repository: MeetingRepository
) {
    suspend operator fun invoke() =
        repository.joinMeeting(null)
}
