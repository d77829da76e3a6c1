/*
 * Fetches one page of meetings from the API, decrypts and parses the reply, and stores the mapped
 * meetings in the repository. The request body is serialized with Moshi and then signed through
 * ApiRequestUtils with a value read from the cache and a key from ApiConfigPrefs. A tag taken from
 * that same signature decrypts the response. Every outcome becomes a Result: stored meetings give
 * Success(true), while an API error code or a thrown exception gives Failure. An empty payload is
 * reported as ErrorCode99.
 */
package app.data.repository

import app.error.ApiError
import app.model2.Result
import app.network.util.ApiRequestUtils
import app.prefs.ApiConfigPrefs
import kotlinx.coroutines.Dispatchers
import com.ralravel.zavi.data.model.GetMeetingsBody
import com.ralravel.zavi.data.model.GetMeetingsData
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import timber.log.Timber
import retrofit2.HttpException

class FetchMeetingsCoroutine(
    private val repository: MeetingRepositoryImpl,
    private val page: Int,
    private val limit: Int,
    private val token: String
) {
    suspend operator fun invoke(): Result<Boolean> {
        val bodyJson = repository.moshi.adapter(GetMeetingsBody::class.java).toJson(GetMeetingsBody(page, limit))
        val zvidSignature = ApiRequestUtils.getZcid(repository.context, repository.cache)
        val zviSek = (repository.cache as ApiConfigPrefs).getZviSek()
        val hashedBody = ApiRequestUtils.buildParams(repository.context, zvidSignature, zviSek, bodyJson)
        // The tag comes from the same signature that went into hashedBody, and the reply is
        // decrypted with it.
        val tag = ApiRequestUtils.extractKey(zvidSignature)

        val result = try {
            // Only the network call runs on the IO dispatcher; parsing and storing continue on the
            // caller's context.
            val response = withContext(Dispatchers.IO) {
                repository.fetchMeetingsApi(hashedBody)
            }
            // Decryption happens before err is checked, so an error reply's decrypted payload can
            // still be passed as the extra of the Failure.
            val rawJson = ApiRequestUtils.decrypt(tag, response.data, true)
            Timber.d("Raw response: $rawJson")

            if (response.err != 0) {
                val error = ApiError.find(response.err)
                Timber.v(error, "api_call")
                Result.Failure(error, rawJson.orEmpty())
            } else if (response.data.isNullOrEmpty()) {
                Result.Idle
            } else {
                val parsedResponse = ParseUtils.parseJson(rawJson!!, GetMeetingsData::class.java)!!
                Result.Success(parsedResponse)
            }
        } catch (e: Exception) {
            when {
                // An HttpException or a thrown ErrorCode97 both become ErrorCode97; neither these nor a
                // missing host are logged under "api_call".
                e is HttpException || e == ApiError.ErrorCode97 -> Result.Failure(ApiError.ErrorCode97)
                e is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)
                else -> {
                    Timber.v(e, "api_call")
                    Result.Failure(e)
                }
            }
        }

        return when (result) {
            is Result.Success -> {
                val mappedMeetings = result.data.listMeeting.map { it.toDomainEntity() }
                val fetchTime = System.currentTimeMillis()

                // Every meeting in the page gets the same fetchTime, taken once just before the
                // update.
                repository.updateMeetingItems(mappedMeetings, fetchTime, false, token)
                Result.Success(true)
            }
            is Result.Failure -> {
                Timber.v(result.error, "fetch_meeting")
                Result.Failure(result.error, result.extra)
            }
            else -> {
                Timber.v(ApiError.ErrorCode99, "fetch_meeting")
                Result.Failure(ApiError.ErrorCode99)
            }
        }
    }
}
