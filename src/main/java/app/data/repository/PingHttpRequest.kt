/*
 * Turns the params map into a JSON body, builds headers from it, the app id and the stored session
 * value, then sends them through PingHttpApiCall on the IO dispatcher. The decrypted reply is
 * classified as a Failure, Idle or Success of HttpInfo. Unlike the full-meeting fetch, the result
 * goes to the callback unmapped instead of being returned.
 */
package app.data.repository

import app.data.util.decrypt
import app.data.util.getAppId
import app.data.util.getEncodedTimestamp
import app.data.util.getHeaders
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import com.ralravel.zavi.domain.repository.InMeetingEvent
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

class PingHttpRequest(
    private val repository: MeetingSession,
    private val params: Map<String, Any>,
    private val callback: (Result<InMeetingEvent.HttpInfo>) -> Unit,
) {
    suspend operator fun invoke() {

        val pingBody =
            run {
                val body = JSONObject()
                // putOpt skips null values, so a key mapped to null is left out. A value JSON
                // cannot hold throws JSONException, and the catch drops only that key.
                for (key in params.keys) {
                    try {
                        body.putOpt(key, params[key])
                    } catch (e: JSONException) {
                        // ignore
                    }
                }
                body.toString()
            }

        val appId = repository.context.getAppId(repository.cache)
        // The cast requires the cache to be an ApiConfigPrefs; otherwise it throws before the try,
        // and the callback never runs.
        val secretKey = (repository.cache as ApiConfigPrefs).getZviSek()
        val headers = repository.context.getHeaders(appId, secretKey, pingBody)
        val timestamp = getEncodedTimestamp(appId)

        val result: Result<InMeetingEvent.HttpInfo> =
            try {
                val response = withContext(Dispatchers.IO) {
                    // The headers map, not pingBody, is passed as the call's parameters.
                    PingHttpApiCall(headers, repository)()
                }

                val pingResp =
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
                            .let { Result.Failure(it, pingResp ?: "") }
                    }

                    // Err 0 with empty raw data gives Idle, which the callback receives as is.
                    response.data.isNullOrEmpty() -> Result.Idle
                    else -> Result.Success(ActivityUtils.fromJson(pingResp!!, InMeetingEvent.HttpInfo::class.java)!!)
                }
            } catch (e: Exception) {
                when {
                    // The same mapping applies as for the full-meeting fetch: HTTP errors become
                    // ErrorCode97 and host lookup failures ErrorCode98.
                    e is HttpException || e == ApiError.ErrorCode97 ->
                        Result.Failure(ApiError.ErrorCode97)

                    e is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)

                    else -> {
                        Timber.v(e, "api_call")
                        Result.Failure(e)
                    }
                }
            }

        // Every outcome of the try block, including caught exceptions, reaches the callback on the
        // caller's context rather than on IO.
        callback(result)
    }

}
