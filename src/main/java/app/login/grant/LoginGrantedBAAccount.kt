/*
 * Signs a user in by password, then fetches their init data and stores the result as the current
 * granted account. invoke first checks for a same-user session, then logs in, tracks the new
 * session, loads init data and passes it to handleInitUserData. That method saves the account and
 * only then sets the account status. Both constructor dependencies are cast to concrete repository
 * types at each use, so other implementations fail with ClassCastException. Failures from login or
 * init keep their error, and any other Result variant becomes ErrorCode99.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.data.repository.InitRepositoryImpl
import app.data.repository.UserRepository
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

/**
 * Use case that logs in with a granted BA account and stores it as the current account.
 */
class LoginGrantedBAAccount(
    private val initRepo: MessageListener,
    private val authRepository: SessionEvent
) : UseCase<BaAccountLoginParam, Result<Unit>>() {

    /**
     * Only a successful init result produces a saved account. A failure passes its error through
     * without touching stored state.
     */
    private suspend fun handleInitUserData(
        initResult: Result<UserInitData>,
        targetDomain: String
    ): Result<Unit> {
        return when (initResult) {
            is Result.Success -> {
                val initData = initResult.data
                val profile = initData.profile
                val appMap = initData.appInfo.apiMap

                // The cast throws unless authRepository is a UserRepository. The token is read
                // after loginWithPassword has succeeded in invoke.
                val sessionToken = (authRepository as UserRepository).getSessionToken()

                // Null profile fields become empty strings, and a null corpInfo leaves corp info
                // null. An empty targetDomain yields an empty domain list, for example "" gives []
                // and "a.org" gives ["a.org"].
                val account = UserAccount2(
                    profile.id,
                    profile.gender ?: "",
                    profile.avatarUrl ?: "",
                    profile.email ?: "",
                    profile.name,
                    profile.type,
                    sessionToken,
                    AccountMetaData(
                        if (targetDomain.isEmpty()) emptyList() else listOf(targetDomain),
                        appMap.login,
                        appMap.core
                    ),
                    System.currentTimeMillis(),
                    initData.corpInfo?.let {
                        CorpInfo2(
                            it.name ?: "",
                            it.avatar ?: ""
                        )
                    }
                )

                (authRepository as UserRepository).saveAccount(account)

                // The status is set only after saveAccount returns, so this flow never marks a
                // granted account before it is stored.
                authRepository.setAccountStatus(AccountType.GRANTED_ACCOUNT.code)
                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(initResult.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    suspend operator fun invoke(param: BaAccountLoginParam): Result<Unit> {
        val currentUserResult = (authRepository as UserRepository).getCurrentUser()
        // A failed lookup counts as no current user, so the same-user check below cannot block the
        // login.
        val currentUser = if (currentUserResult is Result.Success) currentUserResult.data else null

        // The same user is already signed in and re-login is not allowed
        if (!param.allowRelogin && currentUser?.email == param.userName) {
            return Result.Failure(ApiError.ErrorCode96)
        }

        val loginResult = (authRepository as UserRepository).loginWithPassword(
            param.userName,
            password = param.password,
            captchaToken = param.captchaToken,
            param.captcha
        )

        return when (loginResult) {
            is Result.Success -> {
                // The session id is tracked before the init fetch, so init data is requested only
                // after this event call returns.
                val sessionId = loginResult.data.session
                (authRepository as UserRepository).trackEvent(InitUserSessionParam(sessionId))

                // The cast throws unless initRepo is an InitRepositoryImpl.
                val initResult = (initRepo as InitRepositoryImpl).fetchUserInit()
                handleInitUserData(initResult, param.targetDomain)
            }
            is Result.Failure -> Result.Failure(loginResult.error, loginResult.extra)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }
}
