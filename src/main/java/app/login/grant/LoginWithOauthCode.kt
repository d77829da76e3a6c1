/*
 * Signs a user in with an OAuth authorization code plus a code verifier and code challenge, then
 * loads init data and stores the account. invoke calls loginWithAuthCode and passes the returned
 * session to trackEvent. It then fetches init data from initRepo and hands it, with
 * params.initApis, to handleInitUserData. Unlike the credentials flow, there is no re-login check,
 * no corp info and no account status update, and login failures drop the extra field.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.error.ApiError
import app.meeting.model.AccountMetaData
import app.meeting.model.UserAccount as UserAccount2
import app.model2.InitUserSessionParam
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.model.UserInitData
import kotlinx.coroutines.coroutineScope

class LoginWithOauthCode(
    private val initRepo: MessageListener,
    private val authRepository: SessionEvent,
) : UseCase<OauthLoginParam, Result<Unit>>() {
    /**
     * Builds the account with initApis used as-is as its domain list; corp info is always null
     * here.
     */
    private suspend fun handleInitUserData(
        initData: Result<UserInitData>,
        initApis: List<String>,
    ): Result<Unit> {
        return when (initData) {
            is Result.Success -> {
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
                        initApis,
                        appInfo.apiMap.login,
                        appInfo.apiMap.core
                    ),
                    System.currentTimeMillis(),
                    null
                )
                // Success is returned only after the account is saved; an init failure returns its
                // error without saving anything.
                authRepository.saveAccount(account)
                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(initData.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    /**
     * coroutineScope only wraps sequential suspend calls; nothing is launched in it, so it returns
     * the value of the when below.
     */
    suspend fun invoke(params: OauthLoginParam): Result<Unit> = coroutineScope {
        val loginResult = authRepository.loginWithAuthCode(
            code = params.oauthCode,
            codeVerifier = params.codeVerifier,
            codeChallenge = params.codeChallenge
        )

        // A result that is neither Success nor Failure becomes ErrorCode99.
        when (loginResult) {
            is Result.Success -> {
                authRepository.trackEvent(InitUserSessionParam(loginResult.data.session))
                val initResult = initRepo.fetchUserInit()
                handleInitUserData(
                    initData = initResult,
                    initApis = params.initApis
                )
            }
            is Result.Failure -> Result.Failure(loginResult.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }
}
