/*
 * Loads all stored user accounts on the IO dispatcher through GetAllUserAccountQuery and returns
 * those whose type is not 0, always wrapped in Success.
 */
package app.auth.usecase

import app.data.repository.GetAllUserAccountQuery
import app.data.repository.UserRepository
import app.meeting.model.UserAccount as UserAccount2
import app.model2.Result as GeneralResult
import app.model2.SessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSignedInAccountsUseCase(
    private val authRepository: SessionEvent
) : NoParamUseCase<GeneralResult<List<UserAccount2>>>() {

    suspend operator fun invoke(): GeneralResult<List<UserAccount2>> {
        val result = authRepository as UserRepository

        val accounts =  withContext(Dispatchers.IO){
            GetAllUserAccountQuery(result).run()
        }

        // An empty list, or one holding only type-0 accounts, still yields Success with an empty
        // list.
        return GeneralResult.Success(accounts.filter { it.type != 0 })
    }
}
