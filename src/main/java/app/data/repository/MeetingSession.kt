/*
 * Runs one meeting session: encrypted REST calls for participants, chat history, leaving and mute
 * changes, socket messages through a MessageSender, and two main-thread loops that re-post
 * themselves through a Handler. Each REST call takes the same path: it builds a JSON body, wraps
 * it with the zcid and the stored session key through ApiRequestUtils, runs the call on
 * Dispatchers.IO, and has parseResponse decrypt the reply into a Result. Exceptions from that path
 * go through errorResult. curRoomInfo, loopHttp and loopSocket are lateinit, so they must be
 * assigned before the ping methods, uploadCallLog or release run. release tears down the socket,
 * the loops and the scopes, and uploadCallLog always ends with it.
 */
package app.data.repository

import android.content.Context
import android.os.Handler
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.data.api.MessageApi
import app.data.api.RoomApi
import app.data.meeting.dao.MeetingRoomDao
import app.error.ApiError
import app.session.ZaviSessionManager
import app.network.util.ApiRequestUtils
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.meeting.model.ChatMessageList
import app.meeting.model.ListMeetingUserInfo as ListMeetingUserInfo2
import app.meeting.usecase.TransferHostData
import app.meeting.usecase.ZaviMeetingInfo
import app.message.MessageSender
import app.model2.Result
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.ralravel.zavi.data.model.BaseResponse
import com.ralravel.zavi.data.model.CreateOrJoinMeetingData
import com.ralravel.zavi.data.model.GetMeetingUsersBody
import com.ralravel.zavi.data.model.ListMeetingUserInfo
import com.ralravel.zavi.data.model.toDomainEntity
import com.ralravel.zavi.data.source.worker.UploadLogWorker
import com.ralravel.zavi.domain.model.ChatMessage
import com.ralravel.zavi.domain.repository.InMeetingEvent
import app.util.ActivityUtils
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope
import timber.log.Timber
import retrofit2.HttpException

class MeetingSession(context: Context, prefHelper: Preferences, private val roomDao: MeetingRoomDao, private val workManager: WorkManager) : BaseRepository(context, prefHelper), KoinComponent {
    /**
     * Read once at construction and used only for the upload-log worker input; the request methods
     * fetch a fresh zcid on every call.
     */
    private val zcid: String = ApiRequestUtils.getZcid(context, prefHelper)
    private val appKey: String = ApiRequestUtils.extractKey(zcid)
    /**
     * Bound to the main looper, so the loop runnables run on the main thread and removeCallbacks
     * cancels posts made from any thread.
     */
    private val mainHandler = Handler(context.mainLooper)
    /**
     * emitTimeoutCheck reports the meeting as ended once this many milliseconds pass with no new
     * lastEventTime.
     */
    private val heartbeatTimeoutMs = 45000L
    lateinit var curRoomInfo: ZaviMeetingInfo
    lateinit var loopHttp: Runnable
    lateinit var loopSocket: Runnable
    /**
     * isPaused and isClosing make emitTimeoutCheck return before sending anything; release clears
     * both.
     */
    var isPaused = false
    var retryDelayMs = 0L
    /**
     * updateMuteState and release set this to 0, which emitTimeoutCheck reads as "nothing seen
     * since reset".
     */
    var lastEventTime = 0L
    var isClosing = false
    var koinScope: Scope? = null
    /**
     * requestHttpInfo launches its ping here, so while this is null no HTTP ping runs even though
     * the loop keeps re-posting.
     */
    var scope: CoroutineScope? = null
    var socketClient: MessageSender? = null

    fun getLocalConfig(): MessageApi {
        // The !! throws a NullPointerException when no account is signed in; the API is built from
        // that account's coreApiMap.
        val account = ZaviSessionManager.currentAccount!!
        return ZaviSessionManager.createApi(account.metaData.coreApiMap, MessageApi::class.java)
    }

    fun getAppData(): RoomApi {
        return ZaviSessionManager.getAuthApi()
    }

    /**
     * A string counts as true only when it is "1" or "true" in any case, so "TRUE" gives true
     * while "yes" or "2" give false. An Int counts only when it is 1, and any other type gives
     * false.
     */
    fun parseBoolean(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is Int -> value == 1
            is String -> !(value.equals("0", ignoreCase = true) || value.equals("false", ignoreCase = true))
                    && (value.equals("1", ignoreCase = true) || value.equals("true", ignoreCase = true))
            else -> false
        }
    }

    fun emitTimeoutCheck(channel: SendChannel<InMeetingEvent>) {
        val currentTime = System.currentTimeMillis()
        val duration = currentTime - lastEventTime
        // The clock is read first, but a closing or paused session returns here before it can
        // reconnect or emit.
        if (isClosing || isPaused) return
        // lastEventTime == 0 means no event has been seen since the last reset
        if (duration == currentTime) {
            // Stamping now starts a fresh 45 s window, so later checks fall into the
            // reconnect-only branch. For example, a check 30000 ms later sees duration 30000 <
            // 45000 and only calls connect.
            lastEventTime = currentTime
            channel.sendBlocking(InMeetingEvent.Disconnected)
            socketClient?.connect()
        } else if (duration < heartbeatTimeoutMs) {
            // From 45000 ms on the else branch sends MeetingEnded and does not reconnect.
            // sendBlocking blocks the calling thread while the channel is full.
            socketClient?.connect()
        } else channel.sendBlocking(InMeetingEvent.MeetingEnded)
    }

    /**
     * ErrorCode97 and HttpException map to ErrorCode97, and a DNS failure maps to ErrorCode98. Only other
     * exceptions are logged here.
     */
    private fun <T> errorResult(e: Exception): Result<T> = when (e) {
        is HttpException, ApiError.ErrorCode97 -> Result.Failure(ApiError.ErrorCode97)
        is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)
        else -> {
            Timber.e(e, "api_call")
            Result.Failure(e)
        }
    }

    fun parseTransferHostResponse(code: Int, payload: JSONObject): InMeetingEvent.TransferHostEvent {
        // A code of 0 is the only success; any other code becomes a Failure through ApiError.find.
        Timber.d("receive transfer host response")
        if (code == 0) {
            val time = payload.optLong("uTimeMs")
            // optString returns an empty string for a missing key, so an absent or empty oldUserId
            // falls back to fromId, and newUserId falls back to userId in the same way.
            val oldId = payload.optString("oldUserId").takeIf { it.isNotEmpty() }
                ?: payload.optString("fromId")
                ?: ""
            val newId = payload.optString("newUserId").takeIf { it.isNotEmpty() }
                ?: payload.optString("userId")
                ?: ""
            val roomId = payload.optString("roomId") ?: ""
            socketClient?.apply {
                // The lock on the client makes ownerId and isOwner change together; isOwner is
                // true only when the local userId equals the new host id.
                synchronized(this) {
                    meetingInfo = meetingInfo.copy(
                            ownerId = newId,
                            isOwner = meetingInfo.userId == newId
                    )
                }
            }
            val data = TransferHostData(
                    uTimeMs = time,
                    oldHostId = oldId,
                    newHostId = newId,
                    roomId = roomId
            )
            return InMeetingEvent.TransferHostEvent(Result.Success(data))
        } else {
            return InMeetingEvent.TransferHostEvent(Result.Failure(ApiError.find(code)))
        }
    }

    private fun <T> parseResponse(response: BaseResponse<String>, key: String, clazz: Class<T>): Result<T> {
        // The data is decrypted before err is checked, so a failed call can still hand the
        // decrypted text back inside its Failure.
        val rawJson = ApiRequestUtils.decrypt(key, response.data as String?, true)
        Timber.d("Raw response: $rawJson")
        if (response.err == 0) {
            // Success with null or empty data yields Idle. Otherwise the !! throws when decryption
            // or fromJson gives null, and each caller runs this inside a try, so errorResult turns
            // that into Failure(e).
            if (response.data.isNullOrEmpty()) return Result.Idle
            return Result.Success(fromJson(rawJson!!, clazz)!!)
        } else {
            val error = ApiError.find(response.err)
            Timber.e(error, "api_call")
            return Result.Failure(error, rawJson ?: "")
        }
    }

    suspend fun getParticipants(roomId: String, scrollId: String): Result<ListMeetingUserInfo2> {
        val body = GetMeetingUsersBody(id = roomId, scrollId = scrollId)
        // The body is serialized with Moshi here, whereas the other calls build their bodies with
        // JSONObject.
        val serializer = Moshi.Builder().build().adapter(GetMeetingUsersBody::class.java)
        val data = serializer.toJson(body)
        val zcid = ApiRequestUtils.getZcid(context, cache)
        // The cast assumes the injected Preferences is an ApiConfigPrefs. It is made outside the
        // try, so a mismatch throws to the caller instead of becoming a Failure.
        val params = ApiRequestUtils.buildParams(
                context,
                zcid,
                (cache as ApiConfigPrefs).getZviSek(),
                data
        )
        val key = ApiRequestUtils.extractKey(zcid)
        val parsed = try {
            val response = withContext(Dispatchers.IO) {
                getMeetingUsersCoroutine(params, this@MeetingSession)
            }
            parseResponse(response, key, ListMeetingUserInfo::class.java)
        } catch (e: Exception) {
            errorResult(e)
        }
        return when (parsed) {
            is Result.Success -> Result.Success(parsed.data.toDomainEntity())
            is Result.Failure -> {
                Timber.e(parsed.error, "get_participant")
                Result.Failure(parsed.error)
            }
            else -> {
                Timber.e(ApiError.ErrorCode99, "get_participant")
                Result.Failure(ApiError.ErrorCode99)
            }
        }
    }

    suspend fun getChatMessage(roomId: String, scrollId: String): Result<ChatMessageList> {
        val map = mapOf("scrollId" to scrollId, "roomId" to roomId)
        val payload = JSONObject().apply {
            map.forEach { (k, v) ->
                try {
                    putOpt(k, v)
                } catch (_: JSONException) {
                }
            }
        }.toString()
        val zcid = ApiRequestUtils.getZcid(context, cache)
        val params = ApiRequestUtils.buildParams(
                context,
                zcid,
                (cache as ApiConfigPrefs).getZviSek(),
                payload
        )
        val key = ApiRequestUtils.extractKey(zcid)
        val parsed = try {
            val response = withContext(Dispatchers.IO) {
                getMessagesCoroutine(params, this@MeetingSession)
            }
            parseResponse(response, key, ChatMessage::class.java)
        } catch (e: Exception) {
            errorResult(e)
        }
        return when (parsed) {
            is Result.Success -> Result.Success(parsed.data.toDomainEntity())
            is Result.Failure -> Result.Failure(parsed.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    suspend fun uploadCallLog(callLogKey: String?, isEnded: Boolean, uid: String?, joinTime: Long): Result<Unit> {
        // Set first so timeout checks stop acting while the call is being left; release later
        // clears it again.
        isClosing = true
        var result: Result<Unit> = Result.Idle
        try {
            if (curRoomInfo.isOwner) socketClient?.sendSwitch(false)
            // Ending the meeting sends only the room id, while leaving also sends this peer's id.
            val map =
                    if (isEnded) mapOf("id" to curRoomInfo.roomId) else mapOf("id" to curRoomInfo.roomId, "peer" to curRoomInfo.peerId.toString())
            val json = JSONObject().apply {
                map.forEach { (k, v) ->
                    try {
                        putOpt(k, v)
                    } catch (_: JSONException) {
                    }
                }
            }.toString()
            val zcid = ApiRequestUtils.getZcid(context, cache)
            val params = ApiRequestUtils.buildParams(
                    context,
                    zcid,
                    (cache as ApiConfigPrefs).getZviSek(),
                    json
            )
            val key = ApiRequestUtils.extractKey(zcid)
            val parsed = try {
                val response = withContext(Dispatchers.IO) {
                    // isEnded also picks the endpoint: leaveOrEndCoroutine to end,
                    // LeaveOrEndCallAction to leave.
                    if (isEnded) leaveOrEndCoroutine(this@MeetingSession, params)
                    else LeaveOrEndCallAction(params, this@MeetingSession)()
                }
                parseResponse(response, key, String::class.java)
            } catch (e: Exception) {
                errorResult<String>(e)
            }
            // When leaving, result stays Idle whatever the server answers. When ending, any reply
            // other than Idle or Success gives a bare Failure.
            if (isEnded) {
                if (parsed !is Result.Idle && parsed !is Result.Success) {
                    result = Result.Failure()
                } else {
                    // On a successful end with a uid, the stored room row is looked up, stamped
                    // with the current time and ended flag, and that copy is deleted.
                    if (uid != null) roomDao.findByIdAndUid(curRoomInfo.roomId, uid)?.copy(
                            lastUpdatedTime = System.currentTimeMillis(),
                            ended = isEnded
                    )?.let { roomDao.delete(it) }
                    result = Result.Idle
                }
            }
            // The log upload is queued whatever the leave result was. It carries the
            // construction-time zcid and appKey, and it waits for a connected network.
            val request = OneTimeWorkRequestBuilder<UploadLogWorker>().setInputData(
                    Data.Builder().putAll(
                            mapOf(
                                    "zcid" to this.zcid,
                                    "key" to appKey,
                                    "callLogKey" to callLogKey,
                                    "session_key" to (cache as ApiConfigPrefs).getZviSek(),
                                    "join_time_key" to joinTime,
                                    "roomInfo" to Gson().toJson(curRoomInfo)
                            )
                    ).build()
            )
                    .setConstraints(
                            Constraints.Builder().setRequiredNetworkType(
                                    NetworkType.CONNECTED
                            ).build()
                    ).build()
            workManager.enqueue(request)
        } catch (e: Exception) {
            // Failures, including an uninitialized curRoomInfo, are only logged; the method then
            // returns whatever result held at that point.
            Timber.e(e)
        } finally {
            // In finally, so the socket, loops and scopes are released even when the leave call or
            // the enqueue throws.
            release()
        }
        return result
    }

    /**
     * The events of one meeting. The socket and the ping loops run while the flow is collected and
     * are released when the collector stops.
     */
    fun startMeeting(info: ZaviMeetingInfo): Flow<InMeetingEvent> = callbackFlow {
        // The producer scope is handed to StartMeetingCoroutine, which sends the events into this
        // flow.
        StartMeetingCoroutine(this@MeetingSession, info)(this)
    }

    fun requestHttpInfo(block: (Result<InMeetingEvent.HttpInfo>) -> Unit) {
        // Dropping any pending post first leaves at most one scheduled loopHttp per call.
        mainHandler.removeCallbacks(loopHttp)
        val params = mapOf(
                "id" to curRoomInfo.roomId,
                "peer" to curRoomInfo.peerId,
                "video" to 1,
                "audio" to 1
        )
        // The ping runs asynchronously, so the next post is timed from this call rather than from
        // the end of the ping. With httpPingMs 5000, the next run comes about 5 s after this line.
        scope?.launch { PingHttpRequest(this@MeetingSession, params, block)() }
        mainHandler.postDelayed(loopHttp, curRoomInfo.httpPingMs)
    }

    fun sendSocketHeartbeat() {
        // Same pattern as requestHttpInfo: cancel the pending post, send, then re-post after
        // socketPingMs.
        mainHandler.removeCallbacks(loopSocket)
        socketClient?.let {
            val payload = it.meetingInfo
            val json = ApiRequestUtils.buildSessionJson(it.context, "", it.commonParams).apply {
                put("id", payload.peerId)
                put("roomId", payload.roomId)
            }.toString()
            // Type 501 carries the peer and room ids, encrypted with the client's signedParams.
            it.sendMessage(
                    ApiRequestUtils.encrypt(it.signedParams, json, true),
                    501,
                    0
            )
        }
        // The loop is re-posted even when there is no socket client, so it keeps ticking until
        // release removes it.
        mainHandler.postDelayed(loopSocket, curRoomInfo.socketPingMs)
    }

    /**
     * A chat message (552) to the given user ids, or to everyone when there are none. The message
     * content goes under data.text, as /msg/getoffline returns it.
     */
    fun sendMessage(type: Int, content: String, receivers: List<String>, clientMsgId: Long): Result<Unit> {
        // With no live socket, the message fails at once and nothing is queued.
        val client = socketClient ?: return Result.Failure()
        val json = ApiRequestUtils.buildSessionJson(client.context, "", client.commonParams).apply {
            put("roomId", client.meetingInfo.roomId)
            put("toIds", JSONArray(receivers))
            put("msg", JSONObject().put("msgType", type).put("clientMsgId", clientMsgId).put("data", JSONObject().put("text", content)))
        }.toString()
        // The client's send result is returned as it is, so callers see exactly what MessageSender
        // reports.
        return client.sendMessage(ApiRequestUtils.encrypt(client.signedParams, json, true), 552, 0)
    }

    suspend fun updateMuteState(muteAudio: Boolean, muteVideo: Boolean): Result<Boolean> {
        val map = mapOf(
                "pw" to curRoomInfo.password,
                "token" to curRoomInfo.token,
                "id" to curRoomInfo.roomId,
                "muteVideo" to muteVideo,
                "muteAudio" to muteAudio,
                "customName" to curRoomInfo.userName
        )
        val json = JSONObject().apply {
            map.forEach { (k, v) ->
                try {
                    putOpt(k, v)
                } catch (_: JSONException) {
                }
            }
        }.toString()
        val zcid = ApiRequestUtils.getZcid(context, cache)
        val params = ApiRequestUtils.buildParams(context, zcid, (cache as ApiConfigPrefs).getZviSek(), json)
        val key = ApiRequestUtils.extractKey(zcid)
        val parsed = try {
            val response = withContext(Dispatchers.IO) {
                // The mute flags travel through the rejoin call together with the password, token
                // and display name.
                ReJoinRoomApiCall(params, this@MeetingSession)()
            }
            parseResponse(response, key, CreateOrJoinMeetingData::class.java)
        } catch (e: Exception) {
            errorResult<CreateOrJoinMeetingData>(e)
        }
        return when (parsed) {
            is Result.Success -> {
                // Resetting to 0 makes the next emitTimeoutCheck, unless an event sets
                // lastEventTime first, send Disconnected and reconnect.
                this.lastEventTime = 0L
                // Re-authenticates before the meeting info is re-sent; the copy must come before
                // sendMeetingInfo so the new flags go out.
                socketClient?.sendAuth()
                // The re-announce carries the mic and camera as they are now, not as the call began.
                socketClient?.apply { meetingInfo = meetingInfo.copy(audio = if (muteAudio) 0 else 1, video = if (muteVideo) 0 else 1) }
                socketClient?.sendMeetingInfo()
                Result.Success(true)
            }
            else -> Result.Failure()
        }
    }

    fun release() {
        mainHandler.apply {
            // The loops are removed first so neither runnable can re-post itself during teardown.
            removeCallbacks(loopHttp)
            removeCallbacks(loopSocket)
        }
        lastEventTime = 0L
        // isClosing stays true only while the socket is torn down; it is cleared afterwards so a
        // later session is not blocked in emitTimeoutCheck.
        isClosing = true
        isPaused = false
        socketClient?.let { socket ->
            socket.webSocket?.close(1000, "Close socket")
            socket.httpClient?.apply {
                // Shutting down the dispatcher's executor and evicting pooled connections ends the
                // HTTP client's threads and open sockets.
                dispatcher.executorService.shutdown()
                connectionPool.evictAll()
            }
            socket.request = null
            socket.listener = null
        }
        isClosing = false
        // Cancelling the scope also cancels pings launched by requestHttpInfo. Nulling the
        // references makes later socketClient?. and scope?. calls do nothing.
        scope?.cancel()
        koinScope?.close()
        koinScope = null
        socketClient = null
        scope = null
    }
}
