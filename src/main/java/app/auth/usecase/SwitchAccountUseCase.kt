/*
 * Switches to another account by session. It fetches the account info, stores it as the current
 * user, stores the returned session, then reloads init data. It succeeds unless the account fetch
 * fails or the reload fails with ErrorCode102 or ErrorCode103.
 */
package app.auth.usecase

import app.error.ApiError
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.entity.User

class SwitchAccountUseCase(private val initRepo: MessageListener, private val authRepository: SessionEvent) :
    UseCase<SessionParam, Result<Unit>>() {
    suspend fun invoke(params: SessionParam): Result<Unit> {
        when (val result = authRepository.getAccountInfo(params.session)) {
            is Result.Success -> {
                // If corp info or one of its fields is null, the corp name or avatar becomes an
                // empty string.
                authRepository.setCurrentUser(
                    User(
                        id = result.data.id,
                        gender = result.data.gender,
                        avatarUrl = result.data.avatarUrl,
                        email = result.data.email,
                        name = result.data.name,
                        type = User.UserType.fromValue(result.data.type),
                        corpName = result.data.corpInfo?.name.orEmpty(),
                        corpAvatar = result.data.corpInfo?.avatar.orEmpty()
                    )
                )

                // The session stored is the one returned with the account info, not
                // params.session.
                authRepository.setCurrentSession(result.data.session)

                // The reload runs after the user and session are stored, and a reload failure does
                // not undo them.
                val initResult = initRepo.reloadInitData()
                when (initResult) {
                    is Result.Failure -> {
                        // Only these two codes fail the switch; any other reload failure still
                        // ends in Success.
                        if (initResult.error == ApiError.ErrorCode103 || initResult.error == ApiError.ErrorCode102) {
                            return Result.Failure(error = initResult.error)
                        }
                    }
                    else -> {}
                }
            }
            is Result.Failure -> {
                return Result.Failure(error = result.error)
            }
            else -> {
                // Any Result variant other than Success or Failure is reported as ErrorCode99.
                return Result.Failure(error = ApiError.ErrorCode99)
            }
        }

        return Result.Success(Unit)
    }
}
