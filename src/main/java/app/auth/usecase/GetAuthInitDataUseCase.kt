/*
 * Builds the startup auth data. It checks for a valid session, fetches guest or user init data to
 * match, and wraps the returned app info together with the authorized flag.
 */
package app.auth.usecase

import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent

class GetAuthInitDataUseCase(
    private val initRepository: MessageListener,
    private val authRepository: SessionEvent
) : NoParamUseCase<Result<AuthInitData>>() {
    suspend fun invoke(): Result<AuthInitData> {
        val hasSession = authRepository.hasValidSession()
        if (!hasSession) {
            // With no session, the guest init is used and authorized is false. A Failure passes
            // through unchanged, and any other Result variant becomes a bare Failure.
            return when (val result = initRepository.fetchGuestInit()) {
                is Result.Failure -> result
                is Result.Success -> Result.Success(
                    AuthInitData(
                        authorized = hasSession,
                        appInfo = result.data.appInfo
                    )
                )
                else -> Result.Failure()
            }
        }

        // This point is reached only with a valid session, so authorized is true here. Outcomes
        // map the same way as in the guest branch.
        return when (val result = initRepository.fetchUserInit()) {
            is Result.Failure -> result
            is Result.Success -> Result.Success(
                AuthInitData(
                    authorized = hasSession,
                    appInfo = result.data.appInfo
                )
            )
            else -> Result.Failure()
        }
    }
}
