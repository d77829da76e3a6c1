/*
 * Looks up a stored UserAccount through the DAO's findBySession. A found row becomes Success with
 * the domain UserAccount, and a missing one becomes Failure(ErrorCode108), the same failure
 * UserAccountByIdLambda returns.
 */
package app.data.repository

import app.error.ApiError
import app.model2.Result
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.CoroutineScope
import app.meeting.model.UserAccount as UserAccount2

class UserAccountBySessionLambda(
    private val repository: UserRepository,
    private val session: String,
) : suspend (CoroutineScope) -> Result<UserAccount2> {
    override suspend fun invoke(scope: CoroutineScope): Result<UserAccount2> {
        val account: UserAccount? = repository.userAccountDao.findBySession(session)
        return if (account != null) {
            Result.Success(account.toDomainEntity())
        } else {
            Result.Failure(ApiError.ErrorCode108)
        }
    }
}
