/*
 * Passes the given map to joinRoom on the session's app data.
 */
package app.data.repository

class ReJoinRoomApiCall(
    private val params: Map<String, String>,
    private val repository: MeetingSession
) {
    suspend operator fun invoke() =
        repository.getAppData().joinRoom(params)
}
