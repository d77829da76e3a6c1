/*
 * Builds the AuthInitData the app starts with, either as a signed-in user or as a guest.
 * refreshIfStale is the entry point: it caches the current user when a session is valid and reruns
 * initialization only when the last init is over six hours old. The user path fetches init data,
 * the token and the account, then stores a merged account.
 */
package app.auth.usecase

import app.error.ApiError
import app.meeting.model.AccountMetaData
import app.meeting.model.CorpInfo as CorpInfo2
import app.meeting.model.UserAccount as UserAccount2
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.model.UserInitData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SessionInit(
    private val authRepository: SessionEvent,
    private val initRepository: MessageListener
) : NoParamUseCase<Result<AuthInitData>>() {

    suspend fun initSession(hasSession: Boolean) =
        if (hasSession) initUser() else initGuest()

    /**
     * Success keeps only appInfo and sets authorized to false, Idle becomes a NullPointerException
     * failure, Failure passes its error through, and any other state becomes ErrorCode99.
     */
    private suspend fun initGuest(): Result<AuthInitData> {
        return when (
            val guestResult = withContext(Dispatchers.IO) {
                initRepository.getGuestInitData()
            }
        ) {
            is Result.Success -> Result.Success(
                AuthInitData(
                    authorized = false,
                    appInfo = guestResult.data.appInfo,
                )
            )

            is Result.Idle -> Result.Failure(NullPointerException("Guest init data is null"))
            is Result.Failure -> Result.Failure(guestResult.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    private suspend fun initUser(): Result<AuthInitData> {
        // Unlike the guest path, fetchUserInit is not wrapped in the IO dispatcher here.
        return when (val initResult = initRepository.fetchUserInit()) {
            is Result.Success -> {
                val userInitData = initResult.data
                val sessionToken = authRepository.getSessionToken()
                val accountResult = authRepository.getAccountInfo(sessionToken)
                // An account result that is not a Success ends the flow with ErrorCode108 before
                // anything is stored.
                val account = (accountResult as? Result.Success)?.data
                    ?: return Result.Failure(ApiError.ErrorCode108)
                storeSession(userInitData, sessionToken, account)
                Result.Success(AuthInitData(authorized = true, appInfo = userInitData.appInfo))
            }

            is Result.Failure -> Result.Failure(initResult.error)
            else -> Result.Failure(ApiError.ErrorCode99)
        }
    }

    suspend fun refreshIfStale(): Result<AuthInitData> {
        val now = System.currentTimeMillis()
        val lastInitTimestamp = withContext(Dispatchers.IO) {
            initRepository.getLastInitTimestamp()
        }
        // Init data older than six hours is fetched again
        val shouldRefresh = now - lastInitTimestamp > 6 * 60 * 60 * 1000
        // The user is cached whenever a session is valid, whether or not a refresh follows.
        val hasSession = authRepository.hasValidSession()
        if (hasSession) {
            withContext(Dispatchers.IO) {
                authRepository.cacheCurrentUser()
            }
        }
        return if (shouldRefresh) {
            initSession(hasSession)
        } else {
            // On this path the result has no appInfo, only the authorized flag.
            delay(350)
            Result.Success(AuthInitData(authorized = hasSession))
        }
    }

    private suspend fun storeSession(
        userInitData: UserInitData,
        sessionToken: String,
        account: UserAccount2
    ) {
        // Profile fields and API map entries come from the fresh init data, initApiMap comes from
        // the fetched account, and corpInfo is mapped only when present.
        authRepository.saveAccount(
            account = UserAccount2(
                userInitData.profile.id,
                userInitData.profile.gender.orEmpty(),
                userInitData.profile.avatarUrl.orEmpty(),
                userInitData.profile.email.orEmpty(),
                userInitData.profile.name,
                userInitData.profile.type,
                sessionToken,
                AccountMetaData(
                    account.metaData.initApiMap,
                    userInitData.appInfo.apiMap.login,
                    userInitData.appInfo.apiMap.core
                ),
                System.currentTimeMillis(),
                userInitData.corpInfo?.let { corp ->
                    CorpInfo2(
                        corp.name.orEmpty(),
                        corp.avatar.orEmpty()
                    )
                }
            )
        )
    }
}
