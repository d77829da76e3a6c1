/*
 * Sends a mute or unmute command for one device over the meeting socket. Without a socket client
 * nothing is sent, and no owner check is made here.
 */
package app.meeting.viewmodel

import app.network.util.ApiRequestUtils

class MuteDeviceCoroutine constructor(private val viewModel: MeetingViewModel, private val deviceId: Int, private val mute: Boolean) {

    operator fun invoke() {
        viewModel.muteDeviceUseCase.inMeetingRepo.socketClient?.let { client ->
            val socketRequest = ApiRequestUtils.buildSessionJson(client.context, "", client.commonParams)
            client.meetingInfo.apply {
                socketRequest.put("id", peerId)
                socketRequest.put("roomId", roomId)
            }
            socketRequest.put("mute", mute)
            // deviceId goes as the third sendMessage argument, not inside the JSON, which names
            // this peer and room.
            val iMessage = ApiRequestUtils.encrypt(client.signedParams, socketRequest.toString(), true)
            // 503: mute-one socket command
            client.sendMessage(iMessage, 503, deviceId)
        }
    }

}
