// Stand-in for the meeting app's backend servers (REST API, in-meeting signalling socket, sign-in
// pages and log upload), run on this machine so the app's own network code has a real peer.
// It keeps all data in memory (BackendState) and speaks the app's wire format (WireCrypto, ApiCall).
// start() listens on a free loopback port and publishes the base URL as system property
// zavi.backend, which the app's HTTP client reads instead of a fixed address, and starts the NTP
// stand-in (TimeServer) under zavi.ntp.
//
// Socket frames, server to client: {"cmd": Int, "subCmd": Int, "err": Int, "data": Base64 AES of a
// JSON object, keyed by extractKey(zcid of the RECEIVING socket's frames)}.
// A relay keeps the cmd and subCmd of the command that caused it; its payload is the sender's JSON
// fields (minus zvi-sek, zvi_sek, zcid, did) plus fromId (sender user id) and peerId (sender peer).
//
// | cmd | sent to                 | when / payload                                                      |
// |-----|-------------------------|---------------------------------------------------------------------|
// | 500 | the socket itself       | auth answer. err 0: {roomId, id (peer id), uTimeMs}; else err -103   |
// |     |                         | unknown session, -102 expired, -108 no such room/peer, -111 ended,   |
// |     |                         | -123 kicked, -105 peer belongs to someone else                      |
// | 501 | the socket itself       | heartbeat answer {roomId, id, uTimeMs}                              |
// | 502 | other peers             | relay of announce + type (user type) + isOwner (server's view)      |
// | 503 | other peers             | relay of own mute; subCmd 1 camera, 2 mic                           |
// | 506 | the receiver only       | relay of host mute {receiver, mute}                                 |
// | 508 | the receiver only       | relay of host kick {receiver, ban}; others then get 601 "kick"      |
// | 509 | other peers             | relay of host mute-all                                              |
// | 511 | other peers             | relay of raise hand {enable}                                        |
// | 513 | other peers             | relay of host transfer + oldUserId, newUserId, uTimeMs              |
// | 515 | other peers             | relay of chat permission {status} + actionId                        |
// | 550 | the socket itself       | after replaying stored 552/515 frames past actionId: {roomId,       |
// |     |                         | actionId (latest)}                                                  |
// | 552 | recipients AND sender   | chat relay + msgId, actionId, ts, dName, avatar, toIds; empty toIds  |
// |     |                         | means everyone. err -105 {clientMsgId} if chat permission forbids   |
// | 553 | other peers             | relay of host switch {enable}; enable false also ends it (603)      |
// | 600 | other peers             | SERVER EVENT peer joined (socket authenticated, first time or after |
// |     |                         | a drop): {roomId, id, peerId, fromId, name, avatar, video, audio,   |
// |     |                         | isOwner, type}                                                      |
// | 601 | other peers             | SERVER EVENT peer left: {roomId, id, peerId, fromId, reason} with   |
// |     |                         | reason "leave" (/room/leave), "kick" (508), "disconnect" (socket)   |
// | 603 | every peer              | SERVER EVENT meeting ended: {roomId, fromId (who ended), endTime}   |
// |     |                         | after /room/end, 553 enable=false, or the owner deleting it         |
// Any other cmd a client sends is relayed to the other peers unchanged. Refusals of host-only
// commands (506 508 509 513 515 553 from a non-owner) come back to the sender with err -105.
package stub.backend

import java.io.Closeable
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class StandInBackend(val settings: BackendSettings = BackendSettings.load()) : Closeable {
    val state = BackendState()
    private val server = MockWebServer()
    private val relay = MeetingRelay(state)
    private lateinit var accounts: AccountEndpoints
    private lateinit var rooms: RoomEndpoints
    private lateinit var time: TimeServer

    lateinit var url: String
        private set

    fun start(): StandInBackend {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        url = "http://127.0.0.1:${server.port}"
        accounts = AccountEndpoints(state, url)
        rooms = RoomEndpoints(state, relay, accounts, url)
        server.dispatcher = Routes()
        settings.publishAsSystemProperties()
        System.setProperty(BackendSettings.BACKEND_URL, url)
        time = TimeServer(state).start()
        System.setProperty(BackendSettings.NTP_SERVER, time.address)
        return this
    }

    override fun close() {
        if (System.getProperty(BackendSettings.BACKEND_URL) == url) System.clearProperty(BackendSettings.BACKEND_URL)
        if (System.getProperty(BackendSettings.NTP_SERVER) == time.address) System.clearProperty(BackendSettings.NTP_SERVER)
        time.close()
        server.shutdown()
    }

    private inner class Routes : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
            val path = url.encodedPath
            state.requestLog.add(path)
            return try {
                when {
                    path == "/ws" -> MockResponse().withWebSocketUpgrade(relay.newConnection())
                    path == "/oauth/authorize" -> {
                        val challenge = url.queryParameter("challenge")
                            ?: return MockResponse().setResponseCode(400).setBody("challenge missing")
                        val grant = synchronized(state) { accounts.authorize(challenge, url.queryParameter("uid"), url.queryParameter("name")) }
                        MockResponse().setHeader("Content-Type", ApiCall.JSON_TYPE).setBody(grant.toString())
                    }
                    path == "/upload/histogram" -> upload(request, path)
                    request.method == "GET" -> page(path, url.queryParameter("email"))
                    else -> api(path, request)
                }
            } catch (e: Exception) {
                MockResponse().setResponseCode(500).setBody(e.toString())
            }
        }
    }

    private fun api(path: String, request: RecordedRequest): MockResponse {
        val call = ApiCall.parse(request, settings) ?: return ApiCall.respond(ApiReply(Err.AUTH_FAILED), null)
        val reply = try {
            synchronized(state) { accounts.handle(path, call) ?: rooms.handle(path, call) }
                ?: return MockResponse().setResponseCode(404).setBody("no route $path")
        } catch (f: ApiFailure) {
            ApiReply(f.err, f.data)
        }
        return ApiCall.respond(reply, call.key)
    }

    /** Pages the app's web views load: sign-in steps, policy/settings ("/" is the settings view's default start page), share and store links. */
    private fun page(path: String, email: String?): MockResponse {
        val html = when {
            path == "/sso/page" && email != null -> synchronized(state) { accounts.ssoPage(email) }
            path == "/sso/callback" -> simplePage("Signed in", "You can return to the app.")
            path == "/policy" || path == "/terms" -> simplePage("Terms and privacy", "Test terms of use and privacy policy.")
            path == "/setting" || path == "/" -> simplePage("Settings", "Account settings of the test backend.")
            path == "/app" -> simplePage("Get the app", "The newest build of the app.")
            path.startsWith("/j/") -> simplePage("Join meeting", "Meeting ${path.removePrefix("/j/")}: open it in the app.")
            else -> return MockResponse().setResponseCode(404).setBody("no page $path")
        }
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
    }

    private fun simplePage(title: String, text: String) =
        "<html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>"

    /** Call-log upload (multipart, boundary "*****" from the app's uploader): keep the parts. */
    private fun upload(request: RecordedRequest, path: String): MockResponse {
        val bytes = request.body.clone().readByteArray()
        val boundary = (request.getHeader("Content-Type") ?: "").substringAfter("boundary=", "*****").trim('"')
        val fields = LinkedHashMap<String, String>()
        var fileName = ""
        var file = ByteArray(0)
        // ISO-8859-1 maps each byte to one char, so binary parts survive the split unchanged.
        for (part in String(bytes, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val partFile = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (partFile != null) {
                fileName = partFile
                file = content.toByteArray(Charsets.ISO_8859_1)
            } else {
                fields[name] = String(content.toByteArray(Charsets.ISO_8859_1))
            }
        }
        state.uploadedFiles.add(UploadedFile(path, fields, fileName, file))
        return MockResponse().setHeader("Content-Type", ApiCall.JSON_TYPE)
            .setBody(JSONObject().put("err", 0).put("mess", Err.message(0)).toString())
    }
}
