/*
 * Sends a mute-flag request for one peer over the session's socketClient. It does so only when
 * socketClient is non-null and meetingInfo marks the local user as owner. The body starts from
 * buildSessionJson, then gains the sender id, room, receiver and mute flag, and is encrypted with
 * signedParams.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.network.util.ApiRequestUtils
import app.model2.Result

class MuteParticipantUseCase(
    val repository: MeetingSession
) : UseCase<MutePeerParam, Result<*>>() {
    fun muteParticipant(params: MutePeerParam): Any {
        val signalingClient = repository.socketClient
        if (signalingClient != null) {
            // params.type is sent as the request id, not as a message kind.
            val requestId = params.type
            val peerId = params.peerId
            val mute = params.isMute
            if (signalingClient.meetingInfo.isOwner) {
                val body = ApiRequestUtils.buildSessionJson(signalingClient.context, "", signalingClient.commonParams)
                body.put("id", signalingClient.meetingInfo.peerId)
                body.put("roomId", signalingClient.meetingInfo.roomId)
                body.put("receiver", peerId)
                body.put("mute", mute)
                // 506 is the command code of the mute request
                signalingClient.sendMessage(
                    ApiRequestUtils.encrypt(signalingClient.signedParams, body.toString(), true),
                    506,
                    requestId
                )
            }
        }
        // Idle is returned in every case, so callers cannot tell whether anything was sent.
        return Result.Idle
    }
}
