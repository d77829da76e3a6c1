/*
 * Raises this user's hand by sending an enable command over the meeting socket, then starts the
 * raise-hand timer.
 */
package app.meeting.viewmodel

import app.network.util.ApiRequestUtils

class RaiseHandCoroutine(private val viewModel: MeetingViewModel) {

    operator fun invoke() {
        val meetingStateUseCase = viewModel.raiseHandUseCase
        meetingStateUseCase.inMeetingRepo.socketClient?.let { client ->
            val socketRequest = ApiRequestUtils.buildSessionJson(client.context, "", client.commonParams)
            client.meetingInfo.apply {
                socketRequest.put("id", peerId)
                socketRequest.put("roomId", roomId)
            }
            // enable is sent as the integer 1, not a boolean.
            socketRequest.put("enable", 1)
            val iMessage = ApiRequestUtils.encrypt(client.signedParams, socketRequest.toString(), true)
            // 511: raise-hand socket command
            client.sendMessage(iMessage, 511, 0)
        }
        // The timer starts even when no socket client exists and nothing was sent.
        viewModel.raiseHandTimer.start()
    }
}
