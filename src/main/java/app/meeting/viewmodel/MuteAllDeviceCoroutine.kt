/*
 * Sends the mute-all socket command only if a socket client exists and this user owns the meeting;
 * otherwise it silently does nothing.
 */
package app.meeting.viewmodel

import app.network.util.ApiRequestUtils

class MuteAllDeviceCoroutine(private val viewModel: MeetingViewModel, private val requestId: Int) {
    operator fun invoke() {
        viewModel.muteAllDeviceUseCase.inMeetingRepository.socketClient?.let { client ->
            client.meetingInfo.takeIf { it.isOwner }?.let {
                // The session JSON gets this peer's id and room id, then is encrypted with the
                // client's signed params.
                val socketRequest =
                    ApiRequestUtils.buildSessionJson(client.context, "", client.commonParams).apply {
                        put("id", it.peerId)
                        put("roomId", it.roomId)
                    }
                val iMessage = ApiRequestUtils.encrypt(client.signedParams, socketRequest.toString(), true)
                // 509: mute-all socket command
                client.sendMessage(iMessage, 509, requestId)
            }
        }
    }

}
