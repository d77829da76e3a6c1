package app.chat

import app.network.util.ApiRequestUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

private class UpdateOptionCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
    val status: Int,
) {
    suspend fun run() {
        val session = viewModel.currentMeetingUseCase.meetingManager.currentSession
        // Only the meeting owner sends the status change. Otherwise, or with no session, nothing
        // happens and nothing is logged.
        if (session != null && session.meetingInfo.isOwner) {
            val request: JSONObject = ApiRequestUtils.buildSessionJson(session.userId, "", session.sessionKey())
            request.put("roomId", session.meetingInfo.roomId)
            request.put("status", status)
            session.send(ApiRequestUtils.encrypt(session.requestKey(), request.toString(), true), 515, 2)
        }
    }

}
