/*
 * Fetches a meeting's brief info. The meeting id, token and passcode are serialized to JSON and
 * wrapped into request parameters with a request id and stored key. The request is sent on the IO
 * dispatcher, and the response is decrypted and decoded. Server error codes and thrown exceptions
 * become Result.Failure, and a success is mapped to the domain entity.
 */
package app.data.repository

import app.network.util.ApiRequestUtils
import app.error.ApiError
import app.meeting.model.MeetingBriefInfo
import app.model2.Result
import app.prefs.ApiConfigPrefs
import com.ralravel.zavi.data.model.BaseResponse
import com.ralravel.zavi.data.model.GetMeetingInfoBody
import com.ralravel.zavi.data.model.GetMeetingInfoData
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

internal suspend fun MeetingRepositoryImpl.fetchMeetingInfo(meetingId: String, token: String, passcode: String): Result<MeetingBriefInfo> {
    val bodyJson = moshi.adapter(GetMeetingInfoBody::class.java).toJson(
        GetMeetingInfoBody(meetingId, token, passcode)
    )
    // The request id feeds the parameters and also yields the tag later passed to decrypt.
    val requestId = ApiRequestUtils.getZcid(context, cache)
    val paramMap = ApiRequestUtils.buildParams(context, requestId, (cache as ApiConfigPrefs).getZviSek(), bodyJson)
    val logTag = ApiRequestUtils.extractKey(requestId)
    val res = try {
        val response: BaseResponse<String> = withContext(Dispatchers.IO) { fetchMeetingInfoApi(paramMap) }
        // Decryption happens before the error check so that a failure can carry the decrypted
        // payload as its extra text.
        val result = ApiRequestUtils.decrypt(logTag, response.data, true)
        Timber.d("Raw response: $result", *arrayOfNulls<Any>(0))
        when (response.err) {
            0 -> {
                // An err of 0 with no data gives Empty, which the final mapping turns into
                // ErrorCode99.
                if (response.data.isNullOrEmpty()) {
                    Result.Empty
                } else {
                    Result.Success(ActivityUtils.fromJson(result!!, GetMeetingInfoData::class.java)!!)
                }
            }
            else -> {
                val error = ApiError.find(response.err)
                Timber.v(error, "api_call", *arrayOfNulls<Any>(0))
                Result.Failure(error, result ?: "")
            }
        }
    } catch (e: Exception) {
        when {
            // HTTP errors, or ErrorCode97 itself when thrown, map to ErrorCode97, and an
            // unresolved host maps to ErrorCode98.
            e is HttpException || e == ApiError.ErrorCode97 -> Result.Failure(ApiError.ErrorCode97)
            e is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)
            else -> {
                Timber.v(e, "api_call", *arrayOfNulls<Any>(0))
                Result.Failure(e)
            }
        }
    }
    // Success is rebuilt around the domain entity, Failure keeps its error and extra, and Empty
    // becomes ErrorCode99.
    return when (res) {
        is Result.Success -> Result.Success((res.data as GetMeetingInfoData).toDomainEntity())
        is Result.Failure -> Result.Failure(res.error, res.extra)
        else -> Result.Failure(ApiError.ErrorCode99)
    }
}
