/*
 * Holds one OkHttp WebSocket for an in-meeting session and sends encrypted control messages over
 * it. start stores the meeting info, builds the request from its wsDomain and a client that pings
 * every 45 seconds, and opens the socket with the given listener; connect later reopens it from
 * those same stored objects. Each send method builds a session JSON with the peer and room ids,
 * encrypts it with a key taken from the zcid, and passes it to sendMessage, which wraps it in an
 * envelope holding the zcid, version, cmd and subCmd.
 */
package app.message

import android.content.Context
import app.data.repository.InMeetingSocketListener
import app.error.ApiError
import app.meeting.usecase.ZaviMeetingInfo
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.network.util.ApiRequestUtils
import app.network.interceptor.TrafficStatsInterceptor
import app.util.ActivityUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject
import timber.log.Timber

class MessageSender(
    val context: Context,
    private val prefHelper: Preferences
) {
    /**
     * Set only by start, so calling any send method first throws because this lateinit property is
     * still unset.
     */
    lateinit var meetingInfo: ZaviMeetingInfo

    var webSocket: WebSocket? = null
    var request: Request? = null
    var httpClient: OkHttpClient? = null
    var listener: InMeetingSocketListener? = null

    /**
     * Computed once from the zcid on first use and passed as the key to every encrypt call;
     * commonParams holds the raw zcid for buildSessionJson.
     */
    val signedParams by lazy {
        ApiRequestUtils.extractKey(ApiRequestUtils.getZcid(context, prefHelper))
    }
    val commonParams by lazy {
        ApiRequestUtils.getZcid(context, prefHelper)
    }

    fun start(meetingInfo: ZaviMeetingInfo, listener: InMeetingSocketListener) {
        this.meetingInfo = meetingInfo
        request = Request.Builder().apply { url(this@MessageSender.meetingInfo.wsDomain) }.build()
        httpClient = OkHttpClient.Builder().apply {
            // ping the socket every 45 seconds
            pingInterval(45L, TimeUnit.SECONDS)
            addInterceptor(TrafficStatsInterceptor())
        }.build()
        this.listener = listener
        webSocket = httpClient?.newWebSocket(request ?: throw NullPointerException(), listener)
    }

    /**
     * Does nothing until start has stored a request and listener; after that it reopens with the
     * same client, request and listener and replaces the previous socket reference.
     */
    fun connect() {
        if (request != null && listener != null) {
            webSocket = null
            webSocket = httpClient?.newWebSocket(request!!, listener!!)
        }
    }

    fun sendAuth() {
        // Casts the injected preferences, so this needs an ApiConfigPrefs; the stored zvi_sek
        // value is added beside the peer and room ids.
        val zviSek = (prefHelper as ApiConfigPrefs).getZviSek()
        val json = ApiRequestUtils.buildSessionJson(
            context, "", commonParams
        ).apply {
            put("zvi_sek", zviSek)
            put("id", meetingInfo.peerId)
            put("roomId", meetingInfo.roomId)
        }
        sendMessage(
            ApiRequestUtils.encrypt(signedParams, json.toString(), true),
            500,
            0
        )
    }

    fun sendSwitch(enable: Boolean) {
        val json = ApiRequestUtils.buildSessionJson(
            context, "", commonParams
        ).apply {
            put("id", meetingInfo.peerId)
            put("roomId", meetingInfo.roomId)
            put("enable", enable)
        }

        sendMessage(
            ApiRequestUtils.encrypt(signedParams, json.toString(), true),
            553,
            0
        )
    }

    fun sendMeetingInfo() {
        val json = ApiRequestUtils.buildSessionJson(
            context, "", commonParams
        ).apply {
            put("id", meetingInfo.peerId)
            put("roomId", meetingInfo.roomId)
            put("name", meetingInfo.userName)
            put("avatar", meetingInfo.userAvatar)
            put("video", meetingInfo.video)
            put("audio", meetingInfo.audio)
            put("isOwner", meetingInfo.isOwner)
        }
        sendMessage(
            ApiRequestUtils.encrypt(signedParams, json.toString(), true),
            502,
            0
        )
    }

    /**
     * Returns Failure with ErrorCode97 when the network check fails and Failure with the exception
     * when building or sending throws. Otherwise it returns Success or Failure depending on
     * whether OkHttp accepted the frame.
     */
    fun sendMessage(message: String, cmd: Int, subCmd: Int): Result<Unit> {
        // connectivity is checked on the IO dispatcher before sending
        return if (runBlocking(Dispatchers.IO) { ActivityUtils.isNetworkAvailable(context) }) {
            try {
                val packet = JSONObject().apply {
                    put("zcid", ApiRequestUtils.getZcid(context, prefHelper))
                    put("version", 1)
                    put("cmd", cmd)
                    put("subCmd", subCmd)
                }
                val payload = JSONObject(packet.toString()).apply {
                    put("data", message)
                }
                // WebSocket.send only enqueues, returning false when the socket is closed or its
                // outgoing queue is full; a null socket makes the assertion below throw, which the
                // catch turns into Failure(e).
                val sent = webSocket?.send(payload.toString())
                if (sent!!) {
                    Timber.d("Enqueue message successfully")
                    Result.Success(Unit)
                } else {
                    Timber.d("Failed to enqueue message")
                    Result.Failure()
                }
            } catch (e: Exception) {
                Timber.d("Failed to delivery message ${e.message}")
                Result.Failure(e)
            }
        } else {
            Result.Failure(ApiError.ErrorCode97)
        }
    }
}
