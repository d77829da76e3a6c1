/*
 * Sends a download request built from params and, when the reply body is not JSON, writes that
 * body to directory/fileName on the IO dispatcher. The params become a JSON string that is passed
 * with a cached value to ApiRequestUtils.buildParams to make the headers, and the request runs
 * through DownloadMessageCoroutine. Each outcome becomes a Result: the save function's result, an
 * ApiError code, or the caught exception.
 */
package app.data.repository

import app.data.api.SaveFileToDiskFunction
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.network.util.ApiRequestUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.net.UnknownHostException
import timber.log.Timber
import retrofit2.HttpException

class DownloadMessageAction(
    val owner: MeetingSession,
    private val directory: String,
    private val fileName: String,
    private val params: Map<String, Any?>
) {
    suspend fun run(): Result<*> {
        val baseUrl = ApiRequestUtils.getZcid(owner.context, owner.cache)
        val jsonObject = JSONObject()
        // putOpt leaves out keys whose value is null, and a JSONException, such as one for a NaN
        // or infinite number, drops only that entry instead of failing the request.
        for (key in params.keys) {
            try {
                jsonObject.putOpt(key, params[key])
            } catch (e: JSONException) {
                // entries that cannot be put into the JSON body are skipped
            }
        }
        val requestBody = jsonObject.toString()
        val headers = ApiRequestUtils.buildParams(
            owner.context,
            baseUrl,
            (owner.cache as ApiConfigPrefs).getZviSek(),
            requestBody
        )
        return try {
            Timber.d("")
            val response = withContext(Dispatchers.IO) {
                DownloadMessageCoroutine(headers, this@DownloadMessageAction)()
            }
            // Any status other than 200, including other 2xx codes, becomes ErrorCode99 without
            // the body being read.
            if (response.code() != 200) {
                Result.Failure(ApiError.ErrorCode99)
            } else {
                val responseBody = response.body()
                if (responseBody == null) {
                    throw ApiError.ErrorCode108
                } else {
                    val responseBodyContentType = responseBody.contentType().toString()
                    // A JSON body in place of the file is taken as a server reply rather than file
                    // data, so nothing is saved and ErrorCode108 is thrown.
                    if (responseBodyContentType == "application/json;charset=utf-8") {
                        throw ApiError.ErrorCode108
                    }
                    withContext(Dispatchers.IO) {
                        SaveFileToDiskFunction(
                            responseBody,
                            directory,
                            fileName
                        ).invoke()
                    }
                }
            }
        } catch (e: Exception) {
            // HttpException maps to ErrorCode97 and an unreachable host maps to ErrorCode98; any
            // other exception is returned as the failure itself.
            if (e is HttpException) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (e == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (e is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Result.Failure(e)
            }
        }
    }
}
