package app.message

import android.content.Context
import app.data.repository.InMeetingSocketListener
import app.error.ApiError
import app.meeting.usecase.MeetingInfo
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.network.util.ApiRequestUtils
import app.network.util.ApiRequestUtils2
import j2.a.o0
import java.util.concurrent.TimeUnit
import l2.d0
import l2.e0
import l2.g0
import l2.h0
import l2.q0
import org.json.JSONObject
import timber.log.Timber

class MessageSender(
    private val context: Context,
    private val prefHelper: Preferences
) {
    /**
     * Set by start(); every send method reads it, so they must run after start().
     */
    private lateinit var meetingInfo: MeetingInfo

    private var webSocket: q0? = null
    private var request: h0? = null
    private var httpClient: e0? = null
    private var listener: InMeetingSocketListener? = null

    /**
     * Both are computed once, on first send, and reused for the lifetime of this sender.
     */
    private val signedParams by lazy {
        ApiRequestUtils.extractKey(ApiRequestUtils2.getZcid(context, prefHelper))
    }
    private val commonParams by lazy {
        ApiRequestUtils2.getZcid(context, prefHelper)
    }

    fun start(meetingInfo: MeetingInfo, listener: InMeetingSocketListener) {
        this.meetingInfo = meetingInfo
        // The request targets the meeting's wsDomain and is kept so connect() can reopen with it.
        request = g0().apply { g(this@MessageSender.meetingInfo.wsDomain) }.b()
        httpClient = e0(
            d0().apply {
                // ping the socket every 45 seconds
                B = l2.r0.c.f("interval", 45L, TimeUnit.SECONDS)
                a(TrafficStatsInterceptor())
            }
        )
        this.listener = listener
        // The listener is stored first so connect() can later reopen with the same one.
        webSocket = httpClient?.c(request ?: throw NullPointerException(), listener)
    }

    fun connect() {
        // Does nothing until start() has stored both a request and a listener.
        if (request != null && listener != null) {
            webSocket = null
            webSocket = httpClient?.c(request!!, listener!!)
        }
    }

    /**
     * Adds the stored zvi-sek value next to the peer and room ids, then signs the whole body.
     */
    fun sendAuth() {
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
     * Wraps the signed text in an envelope with zcid, version 1, cmd and subCmd; with no network
     * it returns Failure with ErrorCode97 and sends nothing.
     */
    fun sendMessage(message: String, cmd: Int, subCmd: Int): Result<Unit> {
        // connectivity is checked on the IO dispatcher before sending
        return if (i2.b0.y.b.f2.l.u1.a.J0(o0.b_3) { ApiRequestUtils.isNetworkAvailable() }) {
            try {
                val packet = JSONObject().apply {
                    put("zcid", ApiRequestUtils2.getZcid(context, prefHelper))
                    put("version", 1)
                    put("cmd", cmd)
                    put("subCmd", subCmd)
                }
                // Put as a string, the signed text is escaped inside the envelope rather than
                // nested as an object.
                val payload = JSONObject(packet.toString()).apply {
                    put("data", message)
                }
                val sent = webSocket?.g(payload.toString())
                // A null socket makes this throw, which the catch below turns into a Failure.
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
