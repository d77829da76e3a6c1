/*
 * Sends the given status for the current room over the socket session, but only when a session
 * exists and its meeting info marks the user as owner; non-owners and absent sessions send nothing
 * and get no error.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import app.network.util.ApiRequestUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class UpdateOptionCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
    val status: Int,
) {
    suspend fun run() {
        val session = viewModel.currentMeetingUseCase.repository.socketClient
        if (session != null && session.meetingInfo.isOwner) {
            val request: JSONObject = ApiRequestUtils.buildSessionJson(session.context, "", session.commonParams)
            request.put("roomId", session.meetingInfo.roomId)
            request.put("status", status)
            session.sendMessage(ApiRequestUtils.encrypt(session.signedParams, request.toString(), true), 515, 2)
        }
    }

}
