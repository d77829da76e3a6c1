/*
 * Fetches init data for guests and signed-in users, and full corporate data, for the current
 * session account. The guest, user and timestamp calls hand this repository to separate callable
 * or action objects and return whatever they produce. initApi is rebuilt from the current
 * account's metadata on every read, so any read requires ZaviSessionManager.currentAccount to be
 * non-null. fetchFullCorpData serializes client details, builds a request payload from cached
 * prefs and sends it on the IO dispatcher. It then decrypts the response with a key taken from the
 * same host value and turns error codes and exceptions into Result values.
 */
package app.data.repository

import android.content.Context
import app.session.ZaviSessionManager
import app.data.api.InitApi
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.network.util.ApiRequestUtils
import app.error.ApiError
import app.model2.MessageListener
import app.model2.Result
import com.ralravel.zavi.data.model.BaseResponse
import com.squareup.moshi.Moshi
import com.ralravel.zavi.data.model.ClientInfoBody
import com.ralravel.zavi.domain.model.FullCorpData
import com.ralravel.zavi.domain.model.GuestInitData
import com.ralravel.zavi.domain.model.UserInitData
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

class InitRepositoryImpl(
    context: Context, preferencesHelper: Preferences
) : BaseRepository(context, preferencesHelper), MessageListener, KoinComponent {

    // Resolved against the current account on every access.
    private val initApi: InitApi
        get() = ZaviSessionManager.createApi(ZaviSessionManager.currentAccount!!.metaData.initApiMap, InitApi::class.java)

    /**
     * Runs on the IO dispatcher, unlike getGuestInitData, which uses a different callable on the
     * caller's dispatcher.
     */
    override suspend fun fetchGuestInit(): Result<GuestInitData> = withContext(Dispatchers.IO) {
        GuestInitDataCoroutine(this@InitRepositoryImpl)()
    }

    /**
     * The cast is unchecked, so a result of another generic type fails only where its value is
     * later used.
     */
    override suspend fun fetchUserInit(): Result<UserInitData> = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        InitAndSaveUserDataAction(this@InitRepositoryImpl).run() as Result<UserInitData>
    }

    override suspend fun getGuestInitData(): Result<GuestInitData> = InitGuestDataCoroutine(this)()

    /**
     * A reload repeats the whole user init fetch.
     */
    override suspend fun reloadInitData(): Result<UserInitData> = fetchUserInit()

    override suspend fun getLastInitTimestamp(): Long = LastInitDataTimestampFunction(this)()

    override suspend fun fetchFullCorpData(
        clientId: String,
        clientType: String,
        deviceBrand: String,
        deviceModel: String,
        clientVersion: String,
        region: String
    ): Result<FullCorpData> {
        // Everything up to the try runs unguarded, so exceptions thrown here reach the caller
        // instead of becoming a Failure.
        var clientInfo = ClientInfoBody(
            clientId,
            clientType,
            ClientInfoBody.Md(deviceBrand, deviceModel),
            clientVersion,
            region
        )
        val jsonFormat = Moshi.Builder().build().adapter(ClientInfoBody::class.java).toJson(clientInfo)
        // The same host value feeds both the payload and the decryption key, so the request and
        // the response decryption depend on one value.
        val hostUrl = ApiRequestUtils.getZcid(context, cache)
        // The cache must be an ApiConfigPrefs; any other Preferences implementation throws
        // ClassCastException here.
        val _zaviSek = (cache as ApiConfigPrefs).getZviSek()
        val payload = ApiRequestUtils.buildParams(context, hostUrl, _zaviSek, jsonFormat)
        val encKey = ApiRequestUtils.extractKey(hostUrl)
        return try {
            val baseResponse = withContext(kotlinx.coroutines.Dispatchers.IO) {
                verifyCorpHostCoroutine(payload, this@InitRepositoryImpl)
            } as BaseResponse<String>
            // The response data is decrypted before err is checked, so a Failure carries the
            // decrypted text, or "" when decrypt returns null.
            val fullCorpDataEncrypted = baseResponse.data as String?
            val fullCorpDataRaw = ApiRequestUtils.decrypt(encKey, fullCorpDataEncrypted, true)
            Timber.d("Raw response: $fullCorpDataRaw", *arrayOfNulls<Any?>(0))
            if (baseResponse.err != 0) {
                val err = ApiError.find(baseResponse.err)
                Timber.v(err, "api_call", *arrayOfNulls<Any?>(0))
                return Result.Failure(err, fullCorpDataRaw ?: "")
            }
            // Emptiness is tested on the encrypted data, and the return leaves the whole function
            // with Idle. Otherwise the two !! turn a null decryption or parse result into an
            // exception that the generic branch below catches.
            val fullCorpData = if (baseResponse.data.isNullOrEmpty())
                return Result.Idle
            else
                ActivityUtils.fromJson(fullCorpDataRaw!!, FullCorpData::class.java)!!
            Result.Success(fullCorpData)
        } catch (exception: Exception) {
            // Both HttpException and the ErrorCode97 error itself map to ErrorCode97, and neither is
            // logged.
            if (exception is HttpException ||
                (exception == ApiError.ErrorCode97)
            ) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                // Host-resolution failures map to ErrorCode98.
                Result.Failure(ApiError.ErrorCode98)
            } else {
                // Every other exception, including those from the !! above, is logged and wrapped
                // unchanged.
                Timber.v(exception, "api_call", *arrayOfNulls<Any?>(0));
                Result.Failure(exception)
            }
        }
    }

    companion object {
        /**
         * Lets code outside the class reach the account-bound API.
         */
        fun resolveService(repository: InitRepositoryImpl): InitApi = repository.initApi
    }
}
