/*
 * Wraps the account and session endpoints behind Result values and keeps the signed-in User in
 * memory. Each network call follows one path: a JSON body is built, a session id comes from
 * ApiRequestUtils.getZcid and a hash from getZviSek, buildParams folds all three into headers, and
 * the api call runs on Dispatchers.IO. The reply's data then goes through ApiRequestUtils.decrypt,
 * keyed from the session id, before parsing. The cachedUser field is the state shared by
 * getCurrentUser and setCurrentUser. Session bookkeeping is handed to small job objects that
 * receive this repository and are invoked at once.
 */
package app.data.repository

import android.content.Context
import app.data.api.LoginApi
import app.session.ZaviSessionManager
import app.data.api.RoomApi
import app.data.meeting.dao.UserAccountDao
import app.prefs.ApiConfigPrefs
import app.prefs.JsonParser
import app.prefs.Preferences
import app.network.util.ApiRequestUtils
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
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import timber.log.Timber
import retrofit2.HttpException
import app.util.ActivityUtils

/**
 * Requires prefs to be an ApiConfigPrefs, since nearly every method casts it. A mismatch throws
 * ClassCastException before any try block, so it reaches the caller instead of being turned into a
 * Result.Failure.
 */
class UserRepository(
    context: Context,
    preferencesHelper: Preferences,
    val userAccountDao: UserAccountDao
) : BaseRepository(context, preferencesHelper), SessionEvent, KoinComponent {

    companion object {
        /**
         * Storage key under which getCurrentUser looks for the serialized User.
         */
        private const val KEY_CURRENT_USER = "KEY_CURRENT_USER"
    }

    /**
     * In-memory copy of the current user: null until getCurrentUser loads it from storage or
     * setCurrentUser assigns it.
     */
    var cachedUser: User? = null

    /**
     * A missing corpInfo yields empty strings for both company fields, so the resulting User never
     * holds null there. The raw type value is mapped through User.UserType.fromValue.
     */
    fun toUser(account: UserAccount2): User {
        return User(
            account.id,
            account.gender,
            account.avatarUrl,
            account.email,
            account.name,
            User.UserType.fromValue(account.type),
            account.corpInfo?.name ?: "",
            account.corpInfo?.avatar ?: ""
        )
    }

    /**
     * Asks the session manager for the api on every call rather than holding it, so each request
     * uses whatever instance the manager returns at that moment.
     */
    fun getAccountApi(): LoginApi {
        return ZaviSessionManager.getUserApi()
    }

    fun getTokenApi(): RoomApi {
        return ZaviSessionManager.getAuthApi()
    }

    /**
     * Runs InitUserSessionJob on the IO dispatcher and suspends until it finishes.
     */
    override suspend fun trackEvent(params: InitUserSessionParam) {
        withContext(Dispatchers.IO) {
            InitUserSessionJob(this@UserRepository, params)()
        }
    }

    // Loads the user saved in preferences on first access, then serves it from memory
    override fun getCurrentUser(): Result<User> {
        // Storage is read only while the cache is empty. After a failed load the cache stays null,
        // so every later call reads storage again.
        if (cachedUser == null) {
            val json = (prefs as ApiConfigPrefs).storage.getString(KEY_CURRENT_USER)
            cachedUser = if (json != null) {
                try {
                    // Any parse error, not just a JSON one, is swallowed here and treated like an
                    // absent user.
                    JsonParser.parse(json, User::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }
        val user = cachedUser
        // Both "nothing stored" and "stored but unreadable" produce the same ErrorCode108 failure.
        return if (user != null) Result.Success(user) else Result.Failure(ApiError.ErrorCode108)
    }

    /**
     * Sends an empty JSON object to the token api and expects the decoded reply to parse as a
     * String.
     */
    suspend fun refreshToken(): Result<String> {
        val jsonBody = "{}"
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        // The JSON body is not passed to the api call; it only reaches the request through these
        // headers, together with the session id and hash.
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getTokenApi().refreshToken(headers)
            }

            // Decoding runs before err is checked, so on an error reply the decoded text is what
            // gets attached to the Failure.
            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            // A non-zero err is mapped through ApiError.find, and the decoded body travels with
            // the Failure. A null body becomes "".
            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                // A zero err with null or empty data yields Idle rather than Success. If decrypt
                // or fromJson returns null for non-empty data, the !! throws NullPointerException,
                // which the catch below turns into Result.Failure(exception).
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            String::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            // Both an HttpException and ApiError.ErrorCode97 itself are reported as plain
            // ErrorCode97, with no body attached.
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Posts {"code": code} to checkSsoCode and parses the reply as UserInfo, with the same result
     * mapping as refreshToken.
     */
    override suspend fun exchangeCode(code: String): Result<UserInfo> {
        val bodyMap = mapOf("code" to code)
        val bodyObject = JSONObject()
        // Every value in this map is a non-null String, so putOpt stores each key. The loop shape
        // keeps the body-building code identical across methods.
        for (key in bodyMap.keys) {
            try {
                bodyObject.putOpt(key, bodyMap[key])
            } catch (e: JSONException) {
            }
        }
        val jsonBody = bodyObject.toString()
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().checkSsoCode(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Sends the four login fields to the loginLdap endpoint. loginWithPassword sends the same body
     * to loginPassword instead.
     */
    override suspend fun loginWithCredentials(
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
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginLdap(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Same body and result mapping as loginWithCredentials, differing only in the endpoint, which
     * here is loginPassword.
     */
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
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginPassword(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Posts the code, code_verifier and code_challenge fields to loginZalooa and parses the reply
     * as UserInfo.
     */
    override suspend fun loginWithAuthCode(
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
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginZalooa(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Sends an empty JSON object to the account api's loginGuest endpoint and parses the reply as
     * UserInfo, with no stored state changed here.
     */
    suspend fun fetchUserInfo(): Result<UserInfo> {
        val jsonBody = "{}"
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        return try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginGuest(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            UserInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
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
     * Posts {"email": email} to loginSso, parses the reply into the data-layer SsoInfo, and then
     * converts it to the meeting-model SsoInfo.
     */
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
        val sessionId = ApiRequestUtils.getZcid(context, prefs)
        val hash = (prefs as ApiConfigPrefs).getZviSek()
        val headers = ApiRequestUtils.buildParams(context, sessionId, hash, jsonBody)
        val apiPath = ApiRequestUtils.extractKey(sessionId)

        // This block builds an intermediate Result in the data-layer type. The when below is what
        // the caller actually receives.
        val apiResponse: Result<SsoInfo> = try {
            val response = withContext(Dispatchers.IO) {
                getAccountApi().loginSso(headers)
            }

            val decryptedResponse = ApiRequestUtils.decrypt(apiPath, response.data, true)
            Timber.d("Raw response: $decryptedResponse")

            if (response.err != 0) {
                val apiError = ApiError.find(response.err)
                Timber.v(apiError, "api_call")

                Result.Failure(apiError, decryptedResponse ?: "")
            } else {
                if (response.data.isNullOrEmpty()) Result.Idle
                else
                    Result.Success(
                        ActivityUtils.fromJson(
                            decryptedResponse!!,
                            SsoInfo::class.java
                        )!!
                    )
            }
        } catch (exception: Exception) {
            if (exception is HttpException || exception == ApiError.ErrorCode97) {
                Result.Failure(ApiError.ErrorCode97)
            } else if (exception is UnknownHostException) {
                Result.Failure(ApiError.ErrorCode98)
            } else {
                Timber.v(exception, "api_call")
                Result.Failure(exception)
            }
        }
        // A Failure keeps its error but drops any attached body. Idle, from err 0 with empty data,
        // becomes ErrorCode99, so callers never see Idle from this method.
        return when (apiResponse) {
            is Result.Success -> Result.Success(apiResponse.data.toDomainEntity())
            is Result.Failure -> Result.Failure(apiResponse.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    /**
     * Returns the same stored value that every request here passes to buildParams, read on the IO
     * dispatcher.
     */
    override suspend fun getSessionToken(): String {
        return withContext(Dispatchers.IO) {
            (prefs as ApiConfigPrefs).getZviSek()
        }
    }

    /**
     * A stored session of a signed-in (not guest) account, with no server check.
     */
    override suspend fun hasValidSession(): Boolean =
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher, and whatever the job object returns becomes the result.
            IsUserAuthorizedJob(this@UserRepository)()
        }

    /**
     * Hands the account to SaveUserAccountCoroutine on the IO dispatcher and suspends until it
     * completes.
     */
    override suspend fun saveAccount(account: UserAccount2) {
        withContext(Dispatchers.IO) {
            SaveUserAccountCoroutine(this@UserRepository, account)()
        }
    }

    override suspend fun setCurrentUser(user: User?) {
        // The write runs on the main dispatcher, so this suspends until the main thread has run
        // it.
        withContext(Dispatchers.Main) {
            SetCachedUserContinuation(this@UserRepository, user)()
        }
        // Set only after the write returns. If the write throws, the cache keeps the previous user
        // and stays in step with what is stored.
        cachedUser = user
    }

    /**
     * Only stores the value, per signed-in user: GetSelfHostTypeUseCase reads it back.
     */
    override suspend fun setAccountStatus(type: Int) {
        withContext(Dispatchers.IO) {
            SetSelfHostLoginTypeCoroutine(this@UserRepository, type)()
        }
    }

    /**
     * Unlike the neighbouring methods, the job is invoked on the caller's dispatcher with no
     * context switch.
     */
    override suspend fun cacheCurrentUser() = CacheCurrentUserContinuation(this)()

    /**
     * Like cacheCurrentUser, runs the job on the caller's dispatcher and returns whatever it
     * returns.
     */
    override suspend fun setCurrentSession(session: String) = SetCurrentSessionContinuation(this, session)()

    /**
     * The job is invoked with the new CoroutineScope, so any coroutines it launches there must
     * finish before this method returns.
     */
    override suspend fun getAccountInfo(session: String): Result<UserAccount2> = coroutineScope {
        UserAccountBySessionLambda(this@UserRepository, session)(this)
    }

    /**
     * Sends an empty JSON body through the same header building as the other calls. The reply is
     * never decoded and only its err value is used.
     */
    override suspend fun logOut(): Result<Any?> {
        val zcid = ApiRequestUtils.getZcid(context, prefs)
        val headers = ApiRequestUtils.buildParams(context, zcid, (prefs as ApiConfigPrefs).getZviSek(), "{}")
        return try {
            val response = withContext(Dispatchers.IO) { logOutApi(headers) }
            // Success carries null. A non-zero err becomes the mapped ApiError with no body
            // attached.
            if (response.err != 0) Result.Failure(ApiError.find(response.err)) else Result.Success(null)
        } catch (exception: Exception) {
            // Only HttpException is remapped, to ErrorCode97. Every other exception, including
            // UnknownHostException, is returned unchanged rather than as ErrorCode98.
            Result.Failure(if (exception is HttpException) ApiError.ErrorCode97 else exception)
        }
    }
}
