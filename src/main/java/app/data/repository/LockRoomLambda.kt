/*
 * Sends a lock-room request for a MeetingSession. It writes params into a JSON body, builds signed
 * request fields from that body, runs the call on the IO dispatcher through LockRoomApiCallLambda,
 * then decrypts the returned data. The reply becomes a Result: Failure for a nonzero err, Idle for
 * empty data, and Success holding a parsed LockRoomInfo. Exceptions also become Failures. The
 * caller only gets Idle on success or an empty Failure otherwise.
 */
package app.data.repository

import app.network.util.ApiRequestUtils
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.util.JsonUtils
import com.ralravel.zavi.data.model.BaseResponse
import com.ralravel.zavi.data.model.LockRoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.net.UnknownHostException
import retrofit2.HttpException

internal class LockRoomLambda(
    val repository: MeetingSession,
    private  val params: Map<String, Any>
) {

    suspend operator fun invoke(): Any {
        val bodyJson = JSONObject().apply {
            // Entries that cannot be stored as JSON are skipped.
            params.forEach { (key, value) -> try { putOpt(key, value) } catch (e: JSONException) {} }
        }.toString()
        // apiUrl is used twice, to build the request headers and to derive the endpoint key that
        // decrypt needs, so both steps must use this same value.
        val apiUrl = ApiRequestUtils.getZcid(repository.context, repository.cache)
        val apiKey = (repository.cache as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(repository.context, apiUrl, apiKey, bodyJson)
        val endpoint = ApiRequestUtils.extractKey(apiUrl)
        val ctx = repository.context
        val apiResult = try {
            val envelope = withContext(
                Dispatchers.IO,
                LockRoomApiCallLambda(
                    params = headers,
                    repository = this
                )
            ) as BaseResponse<String>
            val decrypted = ApiRequestUtils.decrypt(endpoint, envelope.data, true)
            Timber.d("Raw response: $decrypted")
            if(envelope.err !=0){
                val err = ApiError.find(envelope.err)
                Timber.e(err, "api_call")
                Result.Failure(err, decrypted ?: "")
            }else{
                if (envelope.data.isNullOrEmpty()) Result.Idle
                else {
                    val requestCallLog: LockRoomInfo? = LockRoomInfo::class.java.let {

                        // If decrypt returns null or parsing yields null, the !! throws. The catch
                        // below turns that into a Failure.
                        JsonUtils.fromJson(decrypted!!, it)
                    }
                    Result.Success(requestCallLog!!)
                }
            }

        }catch (e:Exception){
            // Exceptions become Failure values: ErrorCode97 and HttpException map to ErrorCode97, an
            // unknown host to ErrorCode98, anything else is logged.
            when (e) {
                is HttpException, ApiError.ErrorCode97 -> Result.Failure(ApiError.ErrorCode97)
                is UnknownHostException -> Result.Failure(ApiError.ErrorCode98)
                else -> {
                    Timber.e(e, "api_call")
                    Result.Failure(e)
                }
            }
        }

        // Only a Success becomes Idle. The parsed LockRoomInfo and any specific error are dropped
        // here.
        return if (apiResult is Result.Success<*>) Result.Idle else Result.Failure()
    }


}
