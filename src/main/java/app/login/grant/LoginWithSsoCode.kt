/*
 * Completes an SSO login in two stages. First, the code in SsoLoginParam is exchanged through
 * authRepository, the resulting session goes to trackEvent, and initRepo.fetchUserInit runs.
 * Second, handleInitUserData builds a UserAccount2 from the fetched profile, app info and optional
 * corp info, and stores it with saveAccount. A failure at either stage returns its error
 * unchanged. Any result that is neither Success nor Failure becomes ErrorCode99, and in that case
 * nothing is saved.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.error.ApiError.ErrorCode99
import app.meeting.model.AccountMetaData
import app.meeting.model.CorpInfo as CorpInfo2
import app.meeting.model.UserAccount as UserAccount2
import app.model2.InitUserSessionParam
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.model.UserInitData

class LoginWithSsoCode(
    private val authRepository: SessionEvent,
    private val initRepo: MessageListener
) : UseCase<SsoLoginParam, Result<Unit>>() {

    suspend operator fun invoke(param: SsoLoginParam): Result<Unit> {
        return when (val exchangeCodeResult = authRepository.exchangeCode(param.ssoCode)) {
            is Result.Success -> {
                val userSession = exchangeCodeResult.data.session
                authRepository.trackEvent(InitUserSessionParam(userSession))
                val fetchUserInitResult = initRepo.fetchUserInit()
                handleInitUserData(fetchUserInitResult, param.initApis)
            }
            is Result.Failure -> Result.Failure(exchangeCodeResult.error)
            else -> Result.Failure(ErrorCode99)
        }
    }

    suspend fun handleInitUserData(result: Result<UserInitData>, initApis: List<String>): Result<Unit> {
        return when (result) {
            is Result.Success -> {
                val userInitData = result.data
                val profile = userInitData.profile
                val appInfo = userInitData.appInfo
                val apiMap = appInfo.apiMap

                // Null gender, avatar URL and email become empty strings. corpInfo stays null when
                // absent; when present, its null name or avatar also become empty. The account is
                // stamped with the current wall-clock time in milliseconds, and its token is read
                // from getSessionToken at this point.
                val account = UserAccount2(
                    profile.id,
                    profile.gender ?: "",
                    profile.avatarUrl ?: "",
                    profile.email ?: "",
                    profile.name,
                    profile.type,
                    authRepository.getSessionToken(),
                    AccountMetaData(
                        initApis,
                        apiMap.login,
                        apiMap.core
                    ),
                    System.currentTimeMillis(),
                    userInitData.corpInfo?.let { CorpInfo2(it.name ?: "", it.avatar?: "") }
                )

                authRepository.saveAccount(account)

                Result.Success(Unit)
            }
            is Result.Failure -> Result.Failure(result.error)
            else -> Result.Failure(ErrorCode99)
        }
    }
}
