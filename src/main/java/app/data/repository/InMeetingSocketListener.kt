package app.data.repository

import app.error.ApiError
import app.model2.MessageInfo
import app.model2.Result
import app.network.util.ApiRequestUtils
import app.util.ActivityUtils
import com.ralravel.zavi.domain.repository.InMeetingEvent
import kotlinx.coroutines.channels.SendChannel
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class InMeetingSocketListener(
	private val state: InMeetingConnection,
	private val channel: SendChannel<InMeetingEvent>,
	private val messageHandler: InMeetingResponseHandler
) : WebSocketListener() {
	override fun onOpen(webSocket: WebSocket, response: Response) {
		// Zero lastEventTime means authenticate and send meeting info; otherwise reset it and emit
		// Joined.
		if (state.session.lastEventTime == 0L) {
			state.session.socketClient?.sendAuth()
			state.session.socketClient?.sendMeetingInfo()
		} else {
			state.session.lastEventTime = 0L
			ActivityUtils.offerEvent(channel, InMeetingEvent.Joined)
		}
		// Runs on every open, after either branch.
		state.session.requestHttpInfo(messageHandler)
		state.session.sendSocketHeartbeat()
	}

	// A lost socket reconnects, and tells of the loss, through the session's timeout check; after
	// the session let its socket go on leaving, there is nothing to reconnect.
	override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
		Timber.d(t)
		if (state.session.socketClient != null) state.session.emitTimeoutCheck(channel)
	}

	/**
	 * Server frames are {cmd, subCmd, err, data}, data being the JSON payload encrypted with the key
	 * of this client's zcid. A relayed command keeps its cmd and subCmd and carries the sender's
	 * fields plus fromId (user id) and peerId.
	 */
	override fun onMessage(webSocket: WebSocket, text: String) {
		val event = try {
			val frame = JSONObject(text)
			val json = ApiRequestUtils.decrypt(state.session.socketClient?.signedParams, frame.optString("data"), true)
			toEvent(frame.optInt("cmd"), frame.optInt("subCmd"), frame.optInt("err"), JSONObject(json ?: "{}"))
		} catch (e: JSONException) {
			Timber.d(e)
			null
		}
		event?.let { ActivityUtils.offerEvent(channel, it) }
	}

	private fun toEvent(cmd: Int, subCmd: Int, err: Int, data: JSONObject): InMeetingEvent? {
		val session = state.session
		// The answer to a host transfer carries its own outcome.
		if (cmd == 513) return session.parseTransferHostResponse(err, data)
		if (err != 0) {
			// A refused auth means what the same error means for the HTTP ping; other refused
			// commands change nothing here.
			if (cmd == 500) messageHandler(Result.Failure(ApiError.find(err)))
			return null
		}
		return when (cmd) {
			500 -> InMeetingEvent.Connected
			// 502 is a peer announcing itself, 600 the server telling of a peer that joined.
			502, 600 -> InMeetingEvent.PeerJoin(
				data.optInt("peerId"), data.optString("fromId"), data.optString("avatar"), data.optString("name"),
				session.parseBoolean(data.opt("video")), session.parseBoolean(data.opt("audio")),
				session.parseBoolean(data.opt("isOwner")), data.optInt("type")
			)
			503 -> InMeetingEvent.ChangeDeviceAudioVideo(data.optInt("peerId"), session.parseBoolean(data.opt("mute")), subCmd)
			506 -> InMeetingEvent.HostMute(data.optInt("peerId"), session.parseBoolean(data.opt("mute")), data.optInt("receiver"), subCmd)
			508 -> InMeetingEvent.HostKickPeer(data.optInt("receiver"))
			509 -> InMeetingEvent.HostMuteAll(data.optInt("peerId"))
			511 -> InMeetingEvent.RaiseHand(data.optInt("peerId"), data.optString("fromId"), session.parseBoolean(data.opt("enable")))
			515 -> InMeetingEvent.RoomSetting(subCmd, data.optInt("status"))
			552 -> {
				// The sender's msg fields move up to where a stored message (/msg/getoffline) has
				// them, with data as JSON text.
				val msg = data.optJSONObject("msg") ?: JSONObject()
				data.put("msgType", msg.optInt("msgType")).put("clientMsgId", msg.optLong("clientMsgId")).put("data", msg.optString("data"))
				InMeetingEvent.Messages(listOf(MessageInfo(data.optInt("actionId"), data.toString())))
			}
			601 -> InMeetingEvent.PeerLeaving(data.optString("fromId"))
			603 -> InMeetingEvent.Paused
			// 501 and 550 only acknowledge the heartbeat and the catch-up, and 553 comes with 603.
			else -> null
		}
	}
}
