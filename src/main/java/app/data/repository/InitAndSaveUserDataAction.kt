/*
 * Calls the init-user endpoint with an empty JSON body, decrypts the reply and, on success, caches
 * the resulting UserInitData and some of its settings in the preferences store. The headers are
 * built from that same body string and a cached value, and the response data is decrypted with a
 * key taken from the base URL. The outcome becomes Success, Idle or Failure. The caching block
 * runs after the try/catch, acts only on Success and returns the same Result unchanged.
 */
package app.data.repository

import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.network.util.ApiRequestUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ralravel.zavi.domain.model.Chat
import com.ralravel.zavi.domain.model.UserInitData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.UnknownHostException
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

class InitAndSaveUserDataAction(private val owner: InitRepositoryImpl) {
  suspend fun run(): Result<*> {
    val baseUrl = ApiRequestUtils.getZcid(owner.context, owner.cache)
    val requestBody = "{}"
    val headers = ApiRequestUtils.buildParams(owner.context, baseUrl, (owner.cache as ApiConfigPrefs).getZviSek(), requestBody)
    val apiUrl = ApiRequestUtils.extractKey(baseUrl)
    return try {
      val response = withContext(Dispatchers.IO) {
        InitRepositoryImpl.resolveService(owner).initUser(headers)
      }
      val rawData = ApiRequestUtils.decrypt(apiUrl, response.data as String?, true)
      Timber.d("Raw response: $rawData")
      // A nonzero err is looked up as an ApiError and returned with the decrypted text, or with an
      // empty string if decryption gave null.
      if (response.err != 0)
        ApiError.find(response.err).let {
          Timber.v(it, "api_call")
          Result.Failure(it, rawData ?: "")
        }
      else {
        // When err is 0 and there is no data, the result is Idle rather than a failure. A null
        // parse result makes !! throw, and the catch below turns that into Result.Failure(e).
        if (response.data == null || (response.data as String).isEmpty()) {
          Result.Idle
        } else
          ActivityUtils.fromJson(rawData!!, UserInitData::class.java)!!.let { Result.Success(it) }
      }
    } catch (e: Exception) {
      if (e is HttpException) {
        Result.Failure(ApiError.ErrorCode97)
      } else if (e == ApiError.ErrorCode97) {
        Result.Failure(ApiError.ErrorCode97)
      } else if (e is UnknownHostException) {
        Result.Failure(ApiError.ErrorCode98)
      } else {
        Timber.v(e, "api_call")
        Result.Failure(e)
      }
    }.run {
      if (this is Result.Success) {
        Timber.v("authorized_user")
        val prefs = owner.cache as ApiConfigPrefs
        // This records when init last succeeded. Anything thrown from here on is outside the try
        // and reaches the caller.
        prefs.setLastCallInitApi(System.currentTimeMillis())
        val userInitData = this.data as UserInitData
        val json = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
          .adapter(UserInitData::class.java).lenient().toJson(userInitData)
        prefs.store.putString("USER_INIT_DATA", json)
        prefs.store.putInt("MAX_ROOM_NAME_LENGTH", userInitData.appInfo.setting.feature.common.maxRoomNameLength)
        prefs.store.putLong("TIME_SHOW_RAISE_HAND", userInitData.appInfo.setting.feature.common.timeShowRaiseHand)
        val chat: Chat? = userInitData.appInfo.setting.feature.chat
        // 180 is used when the chat settings are absent.
        prefs.store.putInt("MESSAGE_RETRY_TIMEOUT", chat?.retryTimeOutSecond ?: 180)
      }
      this
    }
  }
}
