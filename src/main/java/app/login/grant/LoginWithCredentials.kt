/*
 * Signs a user in with a user name, password and captcha fields, then loads initial user data and
 * stores the resulting account. invoke first rejects a repeat login of the signed-in email unless
 * re-login is allowed. It then calls loginWithCredentials, passes the returned session to
 * trackEvent and fetches init data from initRepo. handleInitUserData builds and saves the account
 * from that data and sets the LDAP status. Any failure is returned as Result.Failure, and the
 * later steps are skipped.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.error.ApiError
import app.meeting.model.AccountMetaData
import app.meeting.model.AccountType
import app.meeting.model.CorpInfo as CorpInfo2
import app.meeting.model.UserAccount as UserAccount2
import app.model2.InitUserSessionParam
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.model.UserInitData

class LoginWithCredentials(
    private val initRepo: MessageListener,
    private val authRepository: SessionEvent,
) : UseCase<LdapLoginParam, Result<Unit>>() {

    /**
     * Turns the fetched init data into a stored account, using targetDomain as the account's
     * domain list.
     */
    private suspend fun handleInitUserData(initData: Result<UserInitData>, targetDomain: String): Result<Unit> {
        return when (initData) {
            is Result.Success -> {
                // Destructuring takes only the first two components of UserInitData, so corpInfo
                // is read separately from initData.data below.
                val (appInfo, profile) = initData.data
                val account = UserAccount2(
                    profile.id,
                    profile.gender.orEmpty(),
                    profile.avatarUrl.orEmpty(),
                    profile.email.orEmpty(),
                    profile.name,
                    profile.type,
                    authRepository.getSessionToken(),
                    AccountMetaData(
                        if (targetDomain.isEmpty()) {
                            // No domain gives an empty list rather than a one-element list holding
                            // an empty string.
                            emptyList()
                        } else {
                            listOf(targetDomain)
                        },
                        appInfo.apiMap.login,
                        appInfo.apiMap.core
                    ),
                    System.currentTimeMillis(),
                    initData.data.corpInfo?.let { CorpInfo2(it.name.orEmpty(), it.avatar.orEmpty()) },
                )
                // The status is set to the LDAP code only after the account has been saved, and
                // only on successful init.
                authRepository.saveAccount(account)
                authRepository.setAccountStatus(AccountType.LDAP.code)
                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(initData.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    suspend operator fun invoke(params: LdapLoginParam): Result<Unit> {
        // Any non-success result from getCurrentUser counts as no user, so the re-login check
        // below cannot reject.
        val currentUser = authRepository.getCurrentUser().let {                   (it as? Result.Success)?.data }
        // The account that is already signed in may only log in again when re-login is allowed
        if (currentUser?.email == params.userName && !params.allowRelogin) {
            // This returns before loginWithCredentials is called, so a rejected repeat login makes
            // no login request.
            return Result.Failure(ApiError.ErrorCode96)
        }
        val loginResult = authRepository.loginWithCredentials(
            email = params.userName,
            password = params.password,
            captchaToken = params.captchaToken,
            captcha = params.captcha
        )

        // Login failures keep both error and extra; a result that is neither Success nor Failure
        // becomes ErrorCode99.
        return when (loginResult) {
            is Result.Success -> {
                authRepository.trackEvent(InitUserSessionParam(loginResult.data.session))
                val initResult = initRepo.fetchUserInit()
                // If init fails at this point, the login has already succeeded, but no account is
                // saved and no status is set.
                handleInitUserData(initResult, targetDomain = params.targetDomain)
            }
            is Result.Failure -> Result.Failure(loginResult.error, loginResult.extra)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }
}
