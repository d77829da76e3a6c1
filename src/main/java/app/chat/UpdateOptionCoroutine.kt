package app.chat

import app.network.ApiRequestUtils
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
            val request: JSONObject = ApiRequestUtils.createRequestJson(session.userId, "", session.sessionKey())
            request.put("roomId", session.meetingInfo.roomId)
            request.put("status", status)
            session.send(ApiRequestUtils.wrapRequest(session.requestKey(), request.toString(), true), 515, 2)
        }
    }

}
