/*
 * Runs as a WorkManager coroutine job that reports a finished meeting's call log. doWork reads
 * keys and serialized room info from the input data on the IO dispatcher, then measures the
 * meeting's length against an NTP clock. uploadCallLog uses that length to gzip and upload the
 * local log file with metadata. submitCallLogToApi then sends the log key; its failures lead to a
 * retry, while missing input ends the job as failed.
 */
package com.ralravel.zavi.data.source.worker

import android.content.Context
import android.net.TrafficStats
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.session.ZaviSessionManager
import app.network.util.ApiRequestUtils
import app.network.util.CallLogUploader
import app.error.ApiError
import app.meeting.usecase.ZaviMeetingInfo
import app.model2.Result.Failure
import app.model2.Result.Idle
import app.model2.Result.Success
import com.google.gson.Gson
import com.ralravel.zavi.data.model.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ntp.NTPUDPClient
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import timber.log.Timber
import java.io.File
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Date
import java.util.Hashtable
import retrofit2.HttpException
import app.util.ActivityUtils

class UploadLogWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
    ) : CoroutineWorker(appContext, workerParams), KoinComponent {
    companion object {
        /**
         * Returns epoch milliseconds from the NTP reply's receive timestamp, or the device clock
         * when the lookup or query throws.
         */
        private fun fetchNtpTime(worker: UploadLogWorker): Long {
            val currentThread = Thread.currentThread()
            // Tags this thread's socket traffic with the thread id so the UDP query is attributed
            // in network statistics.
            TrafficStats.setThreadStatsTag(currentThread.id.toInt())
            val newNTPUDPClient = NTPUDPClient()

            return try {
                val timeInfo = newNTPUDPClient.getTime(InetAddress.getByName(TimeServer.host("time.google.com")), TimeServer.port)
                val message = timeInfo.message
                message.receiveTimeStamp.time
            } catch (e: Exception) {
                // Fall back to local time if the NTP query fails
                return Date().time
            } finally {
                if (newNTPUDPClient.isOpen) {
                    newNTPUDPClient.close()
                }
            }
        }

        /**
         * Uploads nothing unless the room is marked as a history log and its file exists.
         * Exceptions from compressing or uploading are logged and swallowed, so doWork still
         * submits the log key.
         */
        private fun uploadCallLog(worker: UploadLogWorker, roomInfo: ZaviMeetingInfo, duration: Long) {
            val callLogFile = worker.appContext.filesDir.path + "/call_logs/" + roomInfo.roomId + ".txt"
            val txtFile = File(callLogFile)

            if (!roomInfo.isHistoryLog || !txtFile.exists()) {
                return
            }
            val msg = "Meeting realtime duration ${duration}"
            Timber.d(msg)
            // A set enabled flag makes this return early; the flag is set before the upload
            // starts.
            if (CallLogUploader.enabled)
                return
            try {
                CallLogUploader.enabled = true

                // Puts the archive one level above filesDir, e.g. /data/user/0/pkg/files becomes
                // /data/user/0/pkg/calllog.zip.
                val zipFileName = worker.appContext.filesDir.path.replace("/files", "") + "/calllog.zip"
                CallLogUploader.instance.gzipFile(callLogFile, zipFileName)

                val metas = Hashtable<String, String>()
                metas["room_id"] = roomInfo.roomId
                metas["owner_id"] = roomInfo.peerId.toString()
                metas["app_user_id"] = roomInfo.userId + "|" + roomInfo.userName
                metas["client_type"] = "1"
                metas["join_time"] = roomInfo.startTime.toString()
                metas["duration"] = duration.toString()
                metas["log_type"] = "10"
                CallLogUploader.instance.uploadFile(
                    roomInfo.apiHistogram,
                    callLogFile,
                    zipFileName,
                    metas
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }



    /**
     * Resolved from the session manager on first use, so the API client is fetched only when
     * submitCallLogToApi runs.
     */
    private val clientLazy by lazy { ZaviSessionManager.getAuthApi() }

    /**
     * Any input key read with !! throws when absent, and that exception reaches the outer catch
     * and yields Result.failure() rather than a retry.
     */
    override suspend fun doWork(): Result {
        val mResult = withContext(Dispatchers.IO) {
            try {
                val callLogKey = workerParams.inputData.getString("callLogKey")!!
                val zcId = workerParams.inputData.getString("zcid")!!
                val roomInfoStr = workerParams.inputData.getString("roomInfo")
                val accessToken = workerParams.inputData.getString("session_key")!!
                val secureInfo = workerParams.inputData.getString("key")!!

                val zaviRoom = Gson().fromJson(roomInfoStr, ZaviMeetingInfo::class.java)
                // Prefers a join time from the input when it is stored as a Long; otherwise it
                // uses the room's startTime.
                val localJoinTime = workerParams.inputData.keyValueMap["join_time_key"] as? Long ?: zaviRoom.startTime
                val rtTime = fetchNtpTime(this@UploadLogWorker)

                // Meeting duration in seconds from the join time to the NTP time
                val duration = (rtTime - localJoinTime) / 1000
                // For example, a join time of 1,000,000 ms and an NTP time of 1,090,500 ms give 90
                // seconds, because integer division drops the remainder.
                uploadCallLog(this@UploadLogWorker, zaviRoom, duration)

                try {
                    submitCallLogToApi(
                        appContext,
                        zaviRoom,
                        callLogKey,
                        zcId,
                        accessToken,
                        secureInfo
                    )
                } catch (e: Exception) {
                    Timber.w("Summit call log failed ${e.message}")
                    // Only failures of the API submission ask WorkManager to retry, and the
                    // retried run repeats all of doWork, including the file upload.
                    return@withContext Result.retry()
                }
                // Reached only when submitCallLogToApi returns without throwing.
                return@withContext Result.success()
            } catch (e: Exception) {
                Timber.w("Summit call log failed ${e.message}")
                Result.failure()
            }
        }
        return mResult
    }

    /**
     * Serializes the room id, owner id, user id and log key into JSON, wraps it into request
     * headers with the session token, and sends it on the IO dispatcher. It returns normally on
     * success and throws on any other outcome.
     */
    suspend fun submitCallLogToApi(context: Context, room: ZaviMeetingInfo, callLog: String, zcid: String, accessToken: String, secureInfo: String) {
        val params = HashMap<String, String>()
        params["room_id"] = room.roomId
        params["owner_id"] = room.peerId.toString()
        params["app_user_id"] = room.userId
        params["log"] = callLog

        val paramJson = JSONObject()
        params.keys.forEach { key ->
            try {
                // putOpt leaves out null values instead of throwing, and a JSONException is
                // ignored so one bad field does not stop the request.
                paramJson.putOpt(key, params[key])
            } catch (e: JSONException) {}
        }
        val request = ApiRequestUtils.buildParams(context, zcid, accessToken, paramJson.toString())
        val headers = request

        try {
            val res = withContext(Dispatchers.IO) {
                clientLazy.uploadLog(headers)
            }

            // Decrypts before checking err so the raw response is logged in both outcomes.
            val decodeResult = ApiRequestUtils.decrypt(secureInfo, res.data as String?, true)
            Timber.d("Raw response: $decodeResult")

            // A non-zero err is mapped to an ApiError and thrown as the cause, which the catch
            // below rethrows.
            if (res.err != 0) {
                val apiError = ApiError.find(res.err)
                Timber.v(apiError, "api_call")
                Failure(apiError, decodeResult.orEmpty())
                throw IllegalStateException("Upload log returned error ${res.err}", apiError)
            }

            val resultInfo = res.data as? String
            // Missing or empty data counts as success and skips parsing.
            if (resultInfo.isNullOrEmpty()) {
                Idle
                return
            }

            // A null result from fromJson throws here and is then handled like any other failure.
            val response = ActivityUtils.fromJson(decodeResult!!, BaseResponse::class.java)!!
            Success(response)

        } catch (e: java.lang.Exception) {
            when {
                e is HttpException || e == ApiError.ErrorCode97 -> Failure(ApiError.ErrorCode97)
                e is UnknownHostException -> Failure(ApiError.ErrorCode98)
                else -> {
                    Timber.v(e, "api_call")
                    Failure(e)
                }
            }
            // Rethrowing hands every failure, including the error-code case, to doWork, which
            // answers with Result.retry().
            throw e
        }
    }

}
