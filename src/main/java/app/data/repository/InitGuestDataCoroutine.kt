/*
 * Calls the init endpoint as a guest, decrypts and parses the reply into AppInfo, wraps it as
 * GuestInitData and, on success only, persists it. The request is built from the ids returned by
 * getZcid and the stored session token, and the HTTP call runs on the IO dispatcher through
 * GuestInitApiCallCoroutine. Failures become Result.Failure carrying an ApiError or the thrown
 * exception, while an empty data field yields Result.Idle and nothing is written.
 */
package app.data.repository

import app.network.interceptor.ApiClientFactory
import app.session.ZaviSessionManager
import app.network.util.ApiRequestUtils
import app.prefs.ApiConfigPrefs
import app.error.ApiError
import app.meeting.model.UserAccount as UserAccount2
import app.model2.Result
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ralravel.zavi.data.model.BaseResponse
import com.ralravel.zavi.domain.model.AppInfo
import com.ralravel.zavi.domain.model.GuestInitData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

/**
 * Calls the init API as a guest and saves the returned data.
 */
class InitGuestDataCoroutine(
    @PublishedApi internal val source: app.data.repository.InitRepositoryImpl,
) {
    suspend operator fun invoke(): Result<GuestInitData> {
        val ctx = source.context
        val cache = source.cache
        val zaviSids = ApiRequestUtils.getZcid(ctx, cache)
        val token = (cache as ApiConfigPrefs).getZviSek()
        val requestBody = ApiRequestUtils.buildParams(ctx, zaviSids, token, "{}")
        // The path passed to decrypt is taken from the same ids the request was built with, so the
        // reply is decrypted with values that match this request.
        val path = ApiRequestUtils.extractKey(zaviSids)
        val result: Result<AppInfo> = try {
            val response = withContext(Dispatchers.IO) {
                GuestInitApiCallCoroutine(requestBody, this@InitGuestDataCoroutine)()
            } as BaseResponse<*>
            // Decryption runs before the error check so that rawData can be attached as the
            // failure's extra text, with null becoming an empty extra.
            val rawData = ApiRequestUtils.decrypt(path, response.data as String?, true)
            Timber.d("Raw response: $rawData")
            if (response.err != 0) {
                val error = ApiError.find(response.err)
                Timber.v(error, "api_call")
                Result.Failure(error, rawData ?: "")
            } else if ((response.data as CharSequence?)?.isEmpty() != false) {
                Result.Idle
            } else {
                val appInfo = ActivityUtils.fromJson(rawData!!, AppInfo::class.java)!!
                Result.Success(appInfo)
            }
        } catch (e: Exception) {
            // HTTP errors and ErrorCode97 itself both map to ErrorCode97, and an unknown host maps
            // to ErrorCode98. Anything else is logged and kept as the failure's error.
            if (e is HttpException || e == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (e is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(e, "api_call")
                Result.Failure(e)
            }
        }
        return when (result) {
            is Result.Success -> {
                val initData = GuestInitData(
                    appInfo = result.data as AppInfo,
                )
                Result.Success(initData)
            }

            is Result.Failure -> Result.Failure(result.error, result.extra)
            is Result.Idle -> Result.Idle as Result<GuestInitData>
            else -> Result.Failure()
        }.also { data ->
            if (data is Result.Success) {
                // Everything below runs only for Success: the call time is recorded, then the full
                // init data and the login and core API lists are stored as JSON.
                Timber.v("guest_user")
                val cache = source.cache as ApiConfigPrefs
                cache.setLastCallInitApi(System.currentTimeMillis())
                val init = data.data
                val initJson = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(GuestInitData::class.java).lenient().toJson(init)
                cache.store.putString("GUEST_INIT_DATA", initJson)
                val loginJson = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(List::class.java).lenient().toJson(init.appInfo.apiMap.login)
                cache.store.putString("API_LOGIN", loginJson)
                val coreJson = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(List::class.java).lenient().toJson(init.appInfo.apiMap.core)
                cache.store.putString("API_CORE", coreJson)
                cache.store.putInt("MAX_ROOM_NAME_LENGTH", init.appInfo.setting.feature.common.maxRoomNameLength)
                cache.store.putLong("TIME_SHOW_RAISE_HAND", init.appInfo.setting.feature.common.timeShowRaiseHand)
                // A missing chat section stores 180, the same default that
                // GetMessageRetryTimeoutCoroutine returns when the stored value is 0.
                cache.store.putInt("MESSAGE_RETRY_TIMEOUT", init.appInfo.setting.feature.chat?.retryTimeOutSecond ?: 180)
                val apiMap = init.appInfo.apiMap
                ZaviSessionManager.setAccount(
                    UserAccount2.create(ApiClientFactory.baseUrls, apiMap.login, apiMap.core),
                )
            }
        }
    }
}
