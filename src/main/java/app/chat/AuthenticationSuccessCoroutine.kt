/*
 * After authentication, asks the socket session to resume from the meeting's last action id, or,
 * when no usable id exists, resets paging and forces a fresh message fetch; both paths then start
 * the view model's refresh job.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import app.network.util.ApiRequestUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class AuthenticationSuccessCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
) {
    suspend fun run() {
        val actionId = viewModel.meetingInfoLiveData.value?.meeting?.lastActionId
        // -120 means there is no action to resume from, so messages are loaded from scratch
        if (actionId != null && actionId != -120) {
            val session = viewModel.meetingActionUseCase.inMeetingRepository.socketClient
            // Without a socket client the resume request is dropped silently, though the refresh
            // job below still starts.
            if (session != null) {
                val request: JSONObject = ApiRequestUtils.buildSessionJson(session.context, "", session.commonParams)
                request.put("roomId", session.meetingInfo.roomId)
                request.put("actionId", actionId)
                session.sendMessage(ApiRequestUtils.encrypt(session.signedParams, request.toString(), true), 550, 2)
            }
        } else {
            viewModel.pagingState = true to ""
            viewModel.isMessageLoaded = false
            viewModel.fetchNewMessages(forceFetch = true)
        }
        viewModel.startRefreshJob()
    }

}
