/*
 * Passes the given map to setPassword on the session's app data.
 */
package app.data.repository

class PingHttpApiCall(
    private val params: Map<String, String>,
    private val repository: MeetingSession,
) {
    suspend operator fun invoke() =
        repository.getAppData().setPassword(params)
}
