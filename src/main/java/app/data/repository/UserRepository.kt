package app.data.repository

import android.content.Context
import app.data.network.SessionManager
import app.data.api.LoginApi
import app.data.api.RoomApi
import app.data.meeting.dao.UserAccountDao
import app.prefs.ApiConfigPrefs
import app.prefs.JsonParser
import app.prefs.Preferences
import app.data.util.ApiRequestUtils
import app.data.util.ApiRequestUtils2
import app.model2.InitUserSessionParam
import app.model2.Result
import app.model2.SessionEvent
import app.error.ApiError
import app.meeting.model.SsoInfo as SsoInfo2
import app.meeting.model.UserAccount as UserAccount2
import com.ralravel.zavi.data.model.SsoInfo
import com.ralravel.zavi.data.model.toDomainEntity
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.model.UserInfo
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import timber.log.Timber

/**
 * Repository for the signed-in user: login and token calls, the cached current user, and a few
 * preference reads and writes. Every network call here returns one of three results: Success with
 * parsed data, Failure carrying an ApiError or exception, or Idle when the server reports no error
 * but sends no data.
 */
class UserRepository(
    context: Context,
    preferencesHelper: Preferences,
    private val userAccountDao: UserAccountDao
) : BaseRepository(context, preferencesHelper), SessionEvent, KoinComponent {

    companion object {
        private const val KEY_CURRENT_USER = "KEY_CURRENT_USER"
    }

    /**
     * In-memory copy of the user stored under KEY_CURRENT_USER. Null means either not loaded yet
     * or nothing usable stored, so a missing or unparsable entry is read from storage again on
     * every call.
     */
    private var _cachedUser: User? = null

    /**
     * A missing corpInfo yields empty strings for the corporate name and avatar rather than nulls.
     */
    private fun toUser(account: UserAccount2): User {
        return User(
            account.id,
            account.name,
            account.email,
            account.gender,
            account.avatarUrl,
            User.UserType.fromValue(account.type),
            account.corpInfo?.name ?: "",
            account.corpInfo?.avatar ?: ""
        )
    }

    /**
     * Fetched from SessionManager on every call, so it always reflects the instance SessionManager
     * currently holds.
     */
    private fun getAccountApi(): LoginApi {
        return SessionManager.getUserApi()
    }

    private fun getTokenApi(): RoomApi {
        return SessionManager.getAuthApi()
    }

    /**
     * The initSession result is discarded. There is no try here, so network exceptions reach the
     * caller.
     */
    suspend fun trackEvent(params: InitUserSessionParam) {
        withContext(Dispatchers.IO) {
            getTokenApi().initSession(params)
        }
    }

    // Loads the user saved in preferences on first access, then serves it from memory
    fun getCurrentUser(): Result<User> {
        if (_cachedUser == null) {
            // Requires prefs to be an ApiConfigPrefs. A different Preferences implementation
            // throws ClassCastException here.
            val json = (prefs as ApiConfigPrefs).storage.getString(KEY_CURRENT_USER)
            _cachedUser = if (json != null) {
                try {
                    JsonParser.fromJson(json, User::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        val user = _cachedUser
        return if (user != null) Result.Success(user) else Result.Failure(ApiError.UserNotFound)
    }

    suspend fun refreshToken(): Result<String> {
        // Even with no parameters, an empty JSON object is still fed into header building.
        val jsonBody = "{}"
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getTokenApi().refreshToken(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            // A non-zero err is mapped through ApiError.lookup, and the decoded body travels with
            // the Failure. A null body becomes "".
            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                // An error code of 0 with null or empty data gives Idle, not Success. Only
                // non-empty data is parsed. If decoding or parsing yields null, the !! throws, and
                // the catch below turns that into Failure(exception).
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            String::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            // Both an o2.w exception and ApiError.ErrorCode97 itself are reported as plain
            // ErrorCode97, with no body attached.
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    suspend fun loginWithCode(code: String): Result<UserInfo> {
        val bodyMap = mapOf("code" to code)
        val bodyObject = JSONObject()
        // A key whose put throws JSONException is silently left out of the body. With the non-null
        // String values used here, every key is written.
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        // The body reaches the server only through buildHeaders. The API call itself takes just
        // the headers.
        val jsonBody = bodyObject.toString()
        // Headers and apiPath are both built from this one sessionId, and the response is decoded
        // against apiPath. Each request must therefore use a single id for both.
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        // This cast sits outside the try below, so a prefs of another type throws to the caller
        // instead of becoming a Failure.
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginWithCode(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    suspend fun loginWithCredentials(
        username: String,
        password: String,
        captchaToken: String,
        code: String
    ): Result<UserInfo> {
        val bodyMap = mapOf(
            "userName" to username,
            "password" to password,
            "captcha_token" to captchaToken,
            "captcha" to code
        )
        val bodyObject = JSONObject()
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        val jsonBody = bodyObject.toString()
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginWithCredentials(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    suspend fun loginWithPassword(
        username: String,
        password: String,
        captchaToken: String,
        code: String
    ): Result<UserInfo> {
        val bodyMap = mapOf(
            "userName" to username,
            "password" to password,
            "captcha_token" to captchaToken,
            "captcha" to code
        )
        val bodyObject = JSONObject()
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        val jsonBody = bodyObject.toString()
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginWithPassword(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    suspend fun loginWithAuthCode(
        authCode: String,
        codeVerifier: String,
        codeChallenge: String
    ): Result<UserInfo> {
        val bodyMap = mapOf(
            "code" to authCode,
            "code_verifier" to codeVerifier,
            "code_challenge" to codeChallenge
        )
        val bodyObject = JSONObject()
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        val jsonBody = bodyObject.toString()
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginWithAuthCode(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    /**
     * Unlike the signed calls above, this passes sessionId straight through with no header
     * building and no try. Exceptions propagate to the caller rather than becoming a Failure.
     */
    suspend fun fetchAccountBySession(sessionId: String): Result<UserAccount2> {
        return withContext(Dispatchers.IO) {
            getAccountApi().getAccountInfo(sessionId)
        }
    }

    suspend fun fetchGuestUser(): Result<UserInfo> {
        val jsonBody = "{}"
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().getGuestUser(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
    }

    suspend fun fetchSsoEmailInfo(email: String): Result<SsoInfo2> {
        val bodyMap = mapOf("email" to email)
        val bodyObject = JSONObject()
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        val jsonBody = bodyObject.toString()
        val sessionId = ApiRequestUtils2.newSessionId(context, prefs)
        val hash = (prefs as ApiConfigPrefs).sessionKey
        val headers = ApiRequestUtils.buildHeaders(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.buildUrl(sessionId)

        // Parsed first as the data-model SsoInfo. The conversion to SsoInfo2 happens after the
        // try.
        val apiResponse: Result<SsoInfo> = try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().getSsoInfo(headers)
            }

            val decryptedResponse = ApiRequestUtils.decodeResponse(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.lookup.fromCode(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        e2.d.a.b.e.s.d.B(
                            decryptedResponse!!,
                            SsoInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is o2.w || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
        // Maps the data-model result to the domain type. A Failure keeps only its error, dropping
        // the decoded body. Idle, meaning the server sent no data, becomes ErrorCode99, so callers
        // of this method never see Idle.
        return when (apiResponse) {
            is Result.Success -> Result.Success(apiResponse.data.toDomainEntity())
            is Result.Failure -> Result.Failure(apiResponse.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    suspend fun getSessionToken(): String {
        return withContext(Dispatchers.IO) {
            prefs.getSessionToken()
        }
    }

    /**
     * Reflects only the stored login flag, with no server check.
     */
    suspend fun isAuthorized(): Boolean =
        withContext(Dispatchers.IO) {
            prefs.isUserLoggedIn()
        }

    suspend fun saveAccount(account: UserAccount2) {
        withContext(Dispatchers.IO) {
            userAccountDao.addUser(account)
        }
    }

    suspend fun updateCurrentUser(user: User) {
        // The preferences write runs on the Main dispatcher, unlike the other preference accesses
        // here, which use IO.
        withContext(Dispatchers.Main) {
            prefs.putObject(KEY_CURRENT_USER, user)
        }
        // Set only after the write returns. If putObject throws, the cache keeps the previous user
        // and stays in step with what is stored.
        _cachedUser = user
    }

    /**
     * Only stores the value. Nothing else in this class reads loginType.
     */
    suspend fun updateLoginType(loginType: Int) {
        withContext(Dispatchers.IO) {
            prefs.loginType = loginType
        }
    }
}
