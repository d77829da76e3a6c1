// A second meeting participant for tests: a plain-JVM client of the stand-in backend that builds
// its requests the way the app does (form fields api_key/data/sig, AES data keyed by its own zcid,
// zcid header, socket frames with the same envelope) and collects the decoded frames it receives.
package stub.backend

import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

class BackendClient(
    val baseUrl: String = System.getProperty(BackendSettings.BACKEND_URL) ?: error("start the StandInBackend first"),
    private val settings: BackendSettings = BackendSettings.load(),
    val deviceId: String = "test-device-" + BackendState.randomToken(4),
) : Closeable {
    class Reply(val err: Int, val mess: String, val data: JSONObject?)
    class Frame(val cmd: Int, val subCmd: Int, val err: Int, val data: JSONObject)

    val zcid = WireCrypto.makeZcid(settings.zcidKey, deviceId, "TestPhone")
    private val key = WireCrypto.extractKey(zcid)
    private val http = OkHttpClient()

    var session = ""
    var userId = ""
    var roomId = ""
    var peerId = 0
    var wsUrl = ""

    /** Every frame received, in order, for assertions; awaitFrame takes them one by one. */
    val frames = CopyOnWriteArrayList<Frame>()
    private val inbox = LinkedBlockingQueue<Frame>()
    private val held = ArrayList<Frame>()
    private var socket: WebSocket? = null

    /** One REST call; the session fields are added after the request's own, as the app does. */
    fun post(path: String, body: JSONObject = JSONObject(), headers: Map<String, String> = emptyMap()): Reply {
        val json = JSONObject(body.toString())
        if (session.isNotEmpty()) json.put("zvi-sek", session)
        json.put("av", "1").put("md", "TestPhone").put("pl", "android").put("nw", "wifi").put("did", deviceId).put("zcid", zcid)
        val data = WireCrypto.encrypt(key, json.toString())
        val sig = WireCrypto.sign(mapOf("api_key" to settings.apiKey, "data" to data), settings.salt)
        val form = FormBody.Builder().add("api_key", settings.apiKey).add("data", data).add("sig", sig).build()
        val request = Request.Builder().url(baseUrl + path).header("zcid", zcid).post(form)
        headers.forEach { (k, v) -> request.header(k, v) }
        http.newCall(request.build()).execute().use { response ->
            val envelope = JSONObject(response.body!!.string())
            val plain = if (envelope.isNull("data")) null else WireCrypto.decrypt(key, envelope.getString("data"))
            return Reply(envelope.getInt("err"), envelope.optString("mess"), plain?.let { JSONObject(it) })
        }
    }

    fun loginGuest(): Reply = remember(post("/login/guest"))

    fun loginPassword(userName: String, password: String, captchaToken: String = "", captcha: String = ""): Reply =
        remember(post("/login/pwd", JSONObject().put("userName", userName).put("password", password)
            .put("captcha_token", captchaToken).put("captcha", captcha)))

    fun createRoom(name: String, password: String = "", setting: JSONObject = JSONObject()): Reply =
        enter(post("/room/create", JSONObject().put("name", name).put("pw", password).put("repeat", 0).put("setting", setting)))

    fun join(id: String, password: String = "", name: String = "", token: String = ""): Reply =
        enter(post("/room/join", JSONObject().put("id", id).put("pw", password).put("token", token)
            .put("muteVideo", false).put("muteAudio", false).put("customName", name)))

    fun leave(): Reply = post("/room/leave", JSONObject().put("id", roomId).put("peer", peerId.toString()))

    /** Opens the meeting socket and authenticates it (500); returns the auth answer. */
    fun openSocket(timeoutMs: Long = 5000): Frame? {
        socket = http.newWebSocket(Request.Builder().url(wsUrl).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val frame = JSONObject(text)
                val plain = WireCrypto.decrypt(key, frame.optString("data")) ?: "{}"
                val decoded = Frame(frame.optInt("cmd"), frame.optInt("subCmd"), frame.optInt("err"), JSONObject(plain))
                frames.add(decoded)
                inbox.add(decoded)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }
        })
        send(MeetingRelay.AUTH, 0, JSONObject().put("zvi_sek", session))
        return awaitFrame(MeetingRelay.AUTH, timeoutMs)
    }

    /** Sends a command; id (own peer) and roomId are filled in unless given. */
    fun send(cmd: Int, subCmd: Int = 0, fields: JSONObject = JSONObject()): Boolean {
        val json = JSONObject(fields.toString())
        if (!json.has("id")) json.put("id", peerId)
        if (!json.has("roomId")) json.put("roomId", roomId)
        json.put("pl", "android").put("did", deviceId).put("zcid", zcid)
        val frame = JSONObject().put("zcid", zcid).put("version", 1).put("cmd", cmd).put("subCmd", subCmd)
            .put("data", WireCrypto.encrypt(key, json.toString()))
        return socket?.send(frame.toString()) ?: false
    }

    fun announce(name: String, video: Boolean = true, audio: Boolean = true): Boolean =
        send(MeetingRelay.ANNOUNCE, 0, JSONObject().put("name", name).put("avatar", "").put("video", video)
            .put("audio", audio).put("isOwner", false))

    fun chat(text: String, toIds: List<String> = emptyList(), clientMsgId: Long = System.currentTimeMillis()): Boolean =
        send(MeetingRelay.CHAT, 0, JSONObject().put("toIds", JSONArray(toIds))
            .put("msg", JSONObject().put("msgType", 2).put("clientMsgId", clientMsgId).put("data", JSONObject().put("text", text))))

    /** The next unclaimed frame with this cmd, or null after the timeout; others stay for later. */
    fun awaitFrame(cmd: Int, timeoutMs: Long = 5000): Frame? {
        synchronized(held) {
            held.firstOrNull { it.cmd == cmd }?.let { held.remove(it); return it }
            val deadline = System.currentTimeMillis() + timeoutMs
            while (true) {
                val left = deadline - System.currentTimeMillis()
                if (left <= 0) return null
                val frame = inbox.poll(left, TimeUnit.MILLISECONDS) ?: return null
                if (frame.cmd == cmd) return frame
                held.add(frame)
            }
        }
    }

    fun closeSocket() {
        socket?.close(1000, "bye")
        socket = null
    }

    override fun close() {
        closeSocket()
        http.dispatcher.executorService.shutdown()
        http.connectionPool.evictAll()
    }

    private fun remember(reply: Reply): Reply {
        if (reply.err == Err.OK) reply.data?.let {
            session = it.optString("session", session)
            userId = it.optJSONObject("profile")?.optString("id") ?: userId
        }
        return reply
    }

    private fun enter(reply: Reply): Reply {
        if (reply.err == Err.OK) reply.data?.let {
            roomId = it.getJSONObject("room").getString("id")
            peerId = it.getJSONObject("callSetting").getInt("peerId")
            wsUrl = it.getString("wsDomain")
        }
        return reply
    }
}
