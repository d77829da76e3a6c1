/*
 * Most overrides build a small helper object from this repository and the arguments and invoke it;
 * the cache ones do so inside withContext(Dispatchers.IO). joinMeeting(body), endMeeting,
 * endMeetings and deleteMeetings instead serialize a body with moshi and send it through
 * postRoomRequest, which signs, sends, decrypts and maps the reply to a Result. Ending touches the
 * cache only after the server has answered, through markEndedOnSuccess and updateCachedMeetings.
 */
package app.data.repository

import android.content.Context
import app.auth.usecase.CreateMeeting
import app.auth.usecase.FetchFullMeetingInfoParam
import app.auth.usecase.JoinMeeting
import app.data.api.RoomApi
import app.data.meeting.dao.MeetingRoomDao
import app.error.ApiError
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.meeting.model.Meeting as MeetingInfo
import app.meeting.model.MeetingBriefInfo
import app.model2.Result
import app.network.util.ApiRequestUtils
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.session.ZaviSessionManager
import app.util.ActivityUtils
import com.ralravel.zavi.data.model.BaseResponse
import com.ralravel.zavi.data.model.CreateOrJoinMeetingData
import com.ralravel.zavi.data.model.JoinMeetingBody
import com.ralravel.zavi.data.model.RemoveMeetingsBody
import com.ralravel.zavi.data.model.RemoveSingleMeetingBody
import com.ralravel.zavi.data.model.toDomainEntity
import com.squareup.moshi.Moshi
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import retrofit2.HttpException
import timber.log.Timber

/**
 * The meeting calls run through the small helpers next to this class; the ones whose bodies were
 * not among them (join, end, delete) are written here on the same request pattern.
 */
class MeetingRepositoryImpl(
    context: Context,
    preferencesHelper: Preferences,
    override val meetingRoomDao: MeetingRoomDao,
    val moshi: Moshi
) : BaseRepository(context, preferencesHelper), MeetingRepository {

    companion object {
        // The room action that deletes meetings: posts to /room/delete.
        private const val DELETE_ACTION = "delete"
    }

    /**
     * Resolved against the current account on every call, so an account switch takes effect at
     * once.
     */
    fun provideService(): RoomApi = ZaviSessionManager.getAuthApi()

    override suspend fun fetchMeetings(from: Int, size: Int, uid: String): Result<Boolean> =
        FetchMeetingsCoroutine(this, from, size, uid)()

    /**
     * flow is cold: the helper gets this FlowCollector and emits into it, and each new collection
     * runs the helper again.
     */
    override fun getMeetings(offset: Int, limit: Int, uid: String?): Flow<List<MeetingInfo>> = flow {
        GetMeetingsContinuation(this@MeetingRepositoryImpl, offset, limit, uid)(this)
    }

    override suspend fun getMeetingInfo(meetingId: String, captchaToken: String, captcha: String): Result<MeetingBriefInfo> =
        fetchMeetingInfo(meetingId, captchaToken, captcha)

    override suspend fun fetchFullMeetingInfo(param: FetchFullMeetingInfoParam): Result<MeetingInfo> =
        FetchFullMeetingInfoRequest(this, param)()

    override suspend fun createMeeting(param: CreateMeeting.CreateMeetingParam): Result<CreateOrJoinMeetingFullInfo> =
        CreateMeetingAction(this, param)()

    override suspend fun joinMeeting(param: JoinMeeting.JoinMeetingParam): Result<CreateOrJoinMeetingFullInfo> =
        JoinMeetingCoroutine(this, param)()

    /**
     * A -115 failure carries the captcha data as extra. The display name asked for is kept on the
     * result.
     */
    suspend fun joinMeeting(body: JoinMeetingBody): Result<CreateOrJoinMeetingFullInfo> {
        // Serialized here; postRoomRequest only sees the JSON text.
        val json = moshi.adapter(JoinMeetingBody::class.java).toJson(body)
        val result = postRoomRequest(json, CreateOrJoinMeetingData::class.java) {
            // it is the signed parameter map; only the network call moves to Dispatchers.IO, while
            // decrypting and parsing in postRoomRequest stay in the caller's context.
            withContext(Dispatchers.IO, JoinMeetingApiCallLambda(it, this))
        }
        // An Idle reply is not a usable join, so it becomes a Failure with ErrorCode99; a Failure
        // passes through unchanged, keeping its extra.
        return when (result) {
            is Result.Success -> Result.Success(result.data.toDomainEntity(body.customName))
            is Result.Failure -> {
                Timber.v(result.error, "join_meeting")
                result
            }
            else -> {
                Timber.v(ApiError.ErrorCode99, "join_meeting")
                Result.Failure(ApiError.ErrorCode99)
            }
        }
    }

    override suspend fun endMeeting(meetingId: String, currentUserId: String): Result<Any> {
        val json = moshi.adapter(RemoveSingleMeetingBody::class.java).toJson(RemoveSingleMeetingBody(meetingId))
        // Any::class.java because the reply's content is never read; only whether the call failed
        // matters.
        val result = postRoomRequest(json, Any::class.java) { withContext(Dispatchers.IO) { provideService().endRoom(it) } }
        return markEndedOnSuccess(result, listOf(meetingId), currentUserId)
    }

    override suspend fun endMeetings(meetingIds: List<String>, currentUserId: String): Result<Any> {
        // JSONArray(...).toString() makes one JSON text, e.g. ["a","b"] for ids a and b, and moshi
        // then writes it as a quoted string field, not as a nested array.
        val body = RemoveMeetingsBody(JSONArray(meetingIds).toString())
        val json = moshi.adapter(RemoveMeetingsBody::class.java).toJson(body)
        // The same endRoom endpoint as for one meeting, with the list body instead.
        val result = postRoomRequest(json, Any::class.java) { withContext(Dispatchers.IO) { provideService().endRoom(it) } }
        return markEndedOnSuccess(result, meetingIds, currentUserId)
    }

    /**
     * The server replies with no list, so a success stands for every id sent.
     */
    override suspend fun deleteMeetings(meetingIds: List<String>): Result<List<String>> {
        // No meeting hosted by the user among those removed: nothing to ask the server.
        if (meetingIds.isEmpty()) return Result.Success(emptyList())
        // Built like the body in endMeetings, but sent to the room action named by DELETE_ACTION.
        val body = RemoveMeetingsBody(JSONArray(meetingIds).toString())
        val json = moshi.adapter(RemoveMeetingsBody::class.java).toJson(body)
        val result = postRoomRequest(json, Any::class.java) {
            withContext(Dispatchers.IO) { roomEndpointRequestAltCoroutine(this@MeetingRepositoryImpl, DELETE_ACTION, it) }
        }
        // Idle counts as success here too.
        return if (result is Result.Failure) result else Result.Success(meetingIds)
    }

    override suspend fun deleteCachedMeetings(meetingIds: List<String>, currentUserId: String?) =
        withContext(Dispatchers.IO) { DeleteMeetingsInLocalAction(this@MeetingRepositoryImpl, meetingIds, currentUserId)() }

    /**
     * Marks the cached meetings ended; used when the server reports them ended.
     */
    override suspend fun updateCachedMeetings(meetingIds: List<String>, currentUserId: String) =
        withContext(Dispatchers.IO) { MarkLocalMeetingsEndedAction(this@MeetingRepositoryImpl, meetingIds, currentUserId).run() }

    /**
     * The helper takes uid before isOverWrite, the reverse of this method's parameters.
     */
    override suspend fun updateMeetingItems(meetings: List<MeetingInfo>, timeStamp: Long, isOverWrite: Boolean, uid: String) =
        withContext(Dispatchers.IO) { SaveMeetingsToLocalAction(this@MeetingRepositoryImpl, meetings, timeStamp, uid, isOverWrite)() }

    override suspend fun getCachedMeeting(meetingId: String, currentUserId: String): Result<MeetingInfo> =
        withContext(Dispatchers.IO) { LocalMeetingCoroutine(this@MeetingRepositoryImpl, meetingId, currentUserId)() }

    /**
     * Here the helper takes the user id before latestActionId.
     */
    override suspend fun updateMeetingLastActionId(meetingId: String, latestActionId: Int, currentUserId: String) =
        withContext(Dispatchers.IO) { UpdateMeetingLastActionIdAction(this@MeetingRepositoryImpl, meetingId, currentUserId, latestActionId)() }

    override suspend fun updateMeetingLatestMsgId(meetingId: String, latestMsgId: Int, currentUserId: String) {
        // The lambda object is the block itself; whatever it returns is dropped, since the braces
        // make this function return Unit.
        withContext(Dispatchers.IO, UpdateLastMsgIdLambda(this, meetingId, currentUserId, latestMsgId))
    }

    /**
     * No dispatcher switch here, unlike the cache calls, so any move off the caller's thread
     * happens inside the helper.
     */
    override suspend fun getMessageRetryTimeout(): Int = GetMessageRetryTimeoutCoroutine(this)()

    /**
     * An ended meeting is marked in the cache only once the server accepted the end.
     */
    private suspend fun markEndedOnSuccess(result: Result<Any>, meetingIds: List<String>, currentUserId: String): Result<Any> {
        // Any non-Failure, Idle included, counts as accepted and marks the cache; the returned
        // Success always carries Unit, not the server's data.
        if (result is Result.Failure) {
            Timber.v(result.error, "end_meeting")
            return result
        }
        updateCachedMeetings(meetingIds, currentUserId)
        return Result.Success(Unit)
    }

    /**
     * One room call the way the helpers make it: the body is encrypted with the key taken from
     * this request's zcid, and the reply's data is decrypted with the same key. A non-zero err
     * keeps the decrypted text as extra; err 0 with no data is Idle.
     */
    private suspend fun <T> postRoomRequest(
        bodyJson: String,
        type: Class<T>,
        call: suspend (Map<String, String>) -> BaseResponse<String>
    ): Result<T> {
        // These three steps sit outside the try, so whatever they throw reaches the caller rather
        // than becoming a Failure; the cast needs cache to be an ApiConfigPrefs.
        val zcid = ApiRequestUtils.getZcid(context, cache)
        val params = ApiRequestUtils.buildParams(context, zcid, (cache as ApiConfigPrefs).getZviSek(), bodyJson)
        // The key comes from the same zcid as the signed parameters, so the request and the
        // reply's decryption stay paired.
        val key = ApiRequestUtils.extractKey(zcid)
        return try {
            val response = call(params)
            val decrypted = ApiRequestUtils.decrypt(key, response.data, true)
            Timber.d("Raw response: $decrypted")
            // err is checked before data, so an error reply that has data is still a Failure, and
            // emptiness is judged on the raw data, not the decrypted text. In the Success branch,
            // a null from decrypt or fromJson throws through !! and ends in the catch as
            // Failure(e).
            when {
                response.err != 0 -> {
                    val error = ApiError.find(response.err)
                    Timber.v(error, "api_call")
                    Result.Failure(error, decrypted ?: "")
                }
                response.data.isNullOrEmpty() -> Result.Idle
                else -> Result.Success(ActivityUtils.fromJson(decrypted!!, type)!!)
            }
        } catch (e: Exception) {
            when {
                // HttpException is Retrofit's non-2xx reply; it and a thrown ErrorCode97 both end
                // as ErrorCode97.
                e is HttpException || e == ApiError.ErrorCode97 -> Result.Failure(ApiError.ErrorCode97)
                // UnknownHostException, raised when the host name cannot be resolved, becomes
                // ErrorCode98.
                e is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)
                else -> {
                    // Anything else is logged and returned as the exception itself.
                    Timber.v(e, "api_call")
                    Result.Failure(e)
                }
            }
        }
    }
}
