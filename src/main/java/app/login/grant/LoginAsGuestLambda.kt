/*
 * Runs guest login as a chain of repository calls that stops at the first failure: fetch guest
 * init data, fetch user info, track a session event, fetch guest init again, then pass that result
 * and the profile to LoginAsGuestUseCase.handleInitData.
 */
package app.login.grant

import app.data.repository.InitRepositoryImpl
import app.data.repository.UserRepository
import app.error.ApiError
import app.model2.InitUserSessionParam
import app.model2.Result

class LoginAsGuestLambda(private val outer: LoginAsGuestUseCase, private val initApisParam: InitApisParam) {

    /**
     * Requires outer.initRepository to be InitRepositoryImpl and outer.authRepository to be
     * UserRepository; otherwise the casts throw instead of returning a Failure.
     */
    suspend operator fun invoke(): Result<Unit?> {
        // step 1 fetch guest init data
        val eitherGuestToken = (outer.initRepository as InitRepositoryImpl).fetchGuestInit()
        return when(eitherGuestToken) {
            is Result.Success -> {
                // step 2 get user info
                val eitherUserInfo = (outer.authRepository as UserRepository).fetchUserInfo()
                return when (eitherUserInfo) {
                    is Result.Success -> {
                        val userInfo = eitherUserInfo.data
                        (outer.authRepository as UserRepository).trackEvent(InitUserSessionParam(userInfo.session))

                        // This second guest init result, fetched after the session event, is the
                        // one handleInitData turns into the outcome.
                        val eitherGuestInit = (outer.initRepository as InitRepositoryImpl).fetchGuestInit()
                        return outer.handleInitData(eitherGuestInit, userInfo.profile, initApisParam.initApis)
                    }
                    is Result.Failure -> {
                        // A user-info failure keeps its own error, and no session event is
                        // tracked.
                        Result.Failure(eitherUserInfo.error)
                    }
                    else -> {
                        // Unexpected result kinds at either step become ErrorCode99.
                        Result.Failure(ApiError.ErrorCode99)
                    }
                }

            }
            is Result.Failure -> {
                Result.Failure(eitherGuestToken.error)
            }
            else -> {
                Result.Failure(ApiError.ErrorCode99)
            }
        }
    }

}
