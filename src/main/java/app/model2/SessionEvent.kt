/*
 * Declares the contract for signed-in work: session token handling, the current user, stored
 * accounts and the sign-in and sign-out calls. Lookups and sign-in calls report through Result,
 * while setters return nothing. UserAccount2 is the import alias for
 * app.meeting.model.UserAccount.
 */
package app.model2

import app.meeting.model.UserAccount as UserAccount2
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.model.UserInfo

/**
 * The signed-in side of the backend: sign-in calls, the session and the stored accounts.
 */
interface SessionEvent {
    suspend fun trackEvent(params: InitUserSessionParam)
    /**
     * This is the only member that does not suspend, so it can be called outside a coroutine.
     */
    fun getCurrentUser(): Result<User>
    suspend fun setCurrentUser(user: User?)
    suspend fun cacheCurrentUser()
    suspend fun getSessionToken(): String
    suspend fun setCurrentSession(session: String)
    suspend fun hasValidSession(): Boolean
    suspend fun getAccountInfo(session: String): Result<UserAccount2>
    suspend fun saveAccount(account: UserAccount2)
    suspend fun setAccountStatus(type: Int)
    suspend fun exchangeCode(code: String): Result<UserInfo>
    /**
     * Takes both a captcha token and a captcha value alongside the email and password.
     */
    suspend fun loginWithCredentials(email: String, password: String, captchaToken: String, captcha: String): Result<UserInfo>
    suspend fun loginWithAuthCode(code: String, codeVerifier: String, codeChallenge: String): Result<UserInfo>
    suspend fun logOut(): Result<Any?>
}
