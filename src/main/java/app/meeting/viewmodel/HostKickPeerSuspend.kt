/*
 * Sends a kick request for a peer over the repository's socket, but only when a socket client
 * exists and the local user owns the meeting. Otherwise it returns silently.
 */
package app.meeting.viewmodel

import app.network.util.ApiRequestUtils
import app.meeting.usecase.HostKickPeerParam
import org.json.JSONObject

internal class HostKickPeerSuspend(
	private val viewModel: MeetingViewModel,
	private val peerId: String,
	private val kick: Boolean,
) {
	suspend operator fun invoke() {
		val param = HostKickPeerParam(
			peerId,
			kick,
		)
		val repository = viewModel.hostKickPeerUseCase.repository
		val receiver = param.peerId
		// The kick flag becomes ban 1 or 0 in the payload.
		val ban = if (param.isBanned) 1 else 0
		val socketClient = repository.socketClient
		if (socketClient != null) {
			if (socketClient.meetingInfo.isOwner) {
				// 通过 socket 发送踢出请求（命令 508）
				val json: JSONObject = ApiRequestUtils.buildSessionJson(socketClient.context, "", socketClient.commonParams)
				// The sender's own peer id goes in id and the target goes in receiver. The JSON is
				// encrypted with the signed params before sending.
				json.put("id", socketClient.meetingInfo.peerId)
				json.put("roomId", socketClient.meetingInfo.roomId)
				json.put("receiver", receiver)
				json.put("ban", ban)
				socketClient.sendMessage(ApiRequestUtils.encrypt(socketClient.signedParams, json.toString(), true), 508, 0)
			}
		}
	}
}
