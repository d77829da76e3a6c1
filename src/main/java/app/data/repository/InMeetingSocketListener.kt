package app.data.repository

import com.ralravel.zavi.domain.repository.InMeetingEvent
import kotlinx.coroutines.channels.SendChannel
import okhttp3.Response
import okhttp3.WebSocket

class InMeetingSocketListener(
	private val state: InMeetingConnection,
	private val channel: SendChannel<InMeetingEvent>,
	private val messageHandler: InMeetingResponseHandler
) {
	fun onOpen(webSocket: WebSocket, response: Response?) {
		// Zero lastEventTime means authenticate and send meeting info; otherwise reset it and emit
		// Joined.
		if (state.session.lastEventTime == 0L) {
			state.session.socketClient?.sendAuth()
			state.session.socketClient?.sendMeetingInfo()
		} else {
			state.session.lastEventTime = 0L
			e2.d.a.b.e.s.d.a1(channel, InMeetingEvent.Joined)
		}
		// Runs on every open, after either branch.
		state.session.requestHttpInfo(messageHandler)
		state.session.sendSocketHeartbeat()
	}
}
