/*
 * Leaves or ends a call by passing the parameter map to leaveRoom on the session's app data.
 */
package app.data.repository

class LeaveOrEndCallAction(
    private val params: Map<String, String>,
    private val api: MeetingSession,
) {
    suspend operator fun invoke() = api.getAppData().leaveRoom(params)
}
