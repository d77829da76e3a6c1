/*
 * Fetches one meeting's full details. It serializes the meeting and peer ids to JSON, builds
 * headers from that body, the app id and the stored session value, then runs
 * FetchFullMeetingApiCall on the IO dispatcher. The reply is decrypted with a value derived from
 * the app id, classified as Failure, Idle or Success, and finally mapped to the domain meeting
 * type.
 */
package app.data.repository

import app.auth.usecase.FetchFullMeetingInfoParam
import app.meeting.model.Meeting as MeetingInfo
import app.data.util.decrypt
import app.data.util.getAppId
import app.data.util.getEncodedTimestamp
import app.data.util.getHeaders
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import com.ralravel.zavi.data.model.GetFullMeetingInfoBody
import com.ralravel.zavi.data.model.Meeting
import com.ralravel.zavi.data.model.toDomainEntity
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

class FetchFullMeetingInfoRequest(
    private val repository: MeetingRepositoryImpl,
    private val meetingIdentity: FetchFullMeetingInfoParam,
) {
    suspend operator fun invoke(): Result<MeetingInfo> {

        val paramsBody = GetFullMeetingInfoBody(
            meetingId = meetingIdentity.meetingId,
            peerId = meetingIdentity.peerId,
        )

        // The body is serialized first because getHeaders takes it as an input.
        val requestBody: String =
            repository.moshi.adapter(GetFullMeetingInfoBody::class.java).toJson(paramsBody)

        val appId = repository.context.getAppId(repository.cache)
        // The cast requires the cache to be an ApiConfigPrefs; any other type throws before the
        // try block is reached.
        val secretKey = (repository.cache as ApiConfigPrefs).getZviSek()
        val headers = repository.context.getHeaders(appId, secretKey, body = requestBody)
        val timestamp = getEncodedTimestamp(appId)

        val requestResult: Result<Meeting> = try {

            val response = withContext(Dispatchers.IO) {
                // The headers map is what gets passed as the call's parameters.
                FetchFullMeetingApiCall(headers, repository)()
            }

            // Decryption runs before the error check, so a Failure can carry the decrypted text as
            // its extra.
            val meetingInfoResp =
                timestamp.decrypt(response.data, true).also {
                    Timber.d("Raw response: $it")
                }

            when {
                response.err != 0 -> {
                    ApiError.find(response.err)
                        .also { error ->
                            Timber.v(
                                error,
                                "api_call"
                            )
                        }
                        .let { Result.Failure(it, meetingInfoResp ?: "") }
                }

                // This tests the raw data, so err 0 with an empty payload yields Idle, which later
                // becomes ErrorCode99.
                response.data.isNullOrEmpty() -> Result.Idle
                else -> Result.Success(ActivityUtils.fromJson(meetingInfoResp!!, Meeting::class.java)!!)
            }
        } catch (e: Exception) {
            when {
                // An HttpException maps to ErrorCode97 and an unresolvable host maps to
                // ErrorCode98; anything else is logged and passed through unchanged.
                e is HttpException || e == ApiError.ErrorCode97 ->
                    Result.Failure(ApiError.ErrorCode97)

                e is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)

                else -> {
                    Timber.v(e, "api_call")
                    Result.Failure(e)
                }
            }
        }

        return when (requestResult) {
            is Result.Success -> Result.Success((requestResult.data as Meeting).toDomainEntity())
            is Result.Failure -> Result.Failure(requestResult.error, requestResult.extra)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }
}
