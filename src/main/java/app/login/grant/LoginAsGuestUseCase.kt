/*
 * Performs guest login: invoke hands the whole sequence to LoginAsGuestLambda, which calls back
 * into handleInitData with the final guest init result. handleInitData builds a user account from
 * the init data's API map, the profile and the stored session token, then saves it through the
 * user repository.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.data.repository.UserRepository
import app.error.ApiError
import app.meeting.model.AccountMetaData
import app.meeting.model.UserAccount as UserAccount2
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.model.GuestInitData
import com.ralravel.zavi.domain.model.Profile

class LoginAsGuestUseCase(val authRepository: SessionEvent,
                          val initRepository: MessageListener) : UseCase<InitApisParam, Result<Unit?>>() {

    /**
     * A new lambda is built for each call, bound to this instance and the given param.
     */
    suspend operator fun invoke(param: InitApisParam): Result<Unit?> = LoginAsGuestLambda(this, param)()



    suspend fun handleInitData(initData: Result<GuestInitData>, _profile: Profile, initApis: List<String>) : Result<Unit?> {
        return when(initData) {
            is Result.Success -> {
                val initFeatures = initData.data.appInfo.apiMap
                val userId = _profile.id
                // Missing gender, avatar and email become empty strings; id, name and type are
                // copied as they are.
                val gender = _profile.gender.orEmpty()
                val avatar = _profile.avatarUrl.orEmpty()
                val email = _profile.email.orEmpty()
                val fullname = _profile.name
                val type = _profile.type
                // The token is read at save time, after the lambda has fetched user info and
                // tracked the session event.
                val sessionToken = (authRepository as UserRepository).getSessionToken()
                // Account metadata combines the caller's init API names with the login and core
                // entries of the init data's API map.
                val metaData = AccountMetaData(initApis, initFeatures.login, initFeatures.core)
                // The account gets the current wall-clock time in milliseconds and a null as its
                // last two fields.
                val guestToken = UserAccount2(userId, gender, avatar, email, fullname, type, sessionToken,
                    metaData, System.currentTimeMillis(), null)
                (authRepository as UserRepository).saveAccount(guestToken)
                // Only Unit is returned; the saved account is not passed back.
                Result.Success(Unit)
            }
            is Result.Failure -> {
                // A failed init keeps its error and nothing is saved.
                Result.Failure(initData.error)
            }
            else -> {
                Result.Failure(ApiError.ErrorCode99)
            }
        }
    }
}
