/*
 * Checks whether a deep-link domain belongs to the signed-in user. It gets the current user, loads
 * that user's account by id on the IO dispatcher, and then compares the domain with the account's
 * init API entries.
 */
package app.auth.usecase

import app.data.repository.UserAccountByIdLambda
import app.data.repository.UserRepository
import app.error.ApiError
import app.meeting.model.UserAccount as UserAccount2
import app.model2.Result as GeneralResult
import app.model2.SessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckDeepLinkDomainUseCase(
    private val authRepository: SessionEvent
) : UseCase<DomainParam, GeneralResult<Boolean>>() {

    suspend operator fun invoke(domain: DomainParam): GeneralResult<Boolean> {
        // The cast throws ClassCastException unless the injected SessionEvent is a UserRepository.
        authRepository as UserRepository

        val userResult = authRepository.getCurrentUser()
        // A Failure passes on its own error, and any other result type becomes ErrorCode99.
        val userId = when (userResult) {
            is GeneralResult.Success -> userResult.data.id
            is GeneralResult.Failure -> return GeneralResult.Failure(userResult.error)
            else -> return GeneralResult.Failure(ApiError.ErrorCode99)
        }

        val accountResult = withContext(Dispatchers.IO){
            UserAccountByIdLambda(authRepository,userId)(this)
        }

        if(accountResult is GeneralResult.Success) {
            // Account domains are compared without their scheme
            val isMatch = (accountResult as GeneralResult.Success<UserAccount2>).data.metaData.initApiMap.map {
                // Both prefixes are removed in turn, and contains needs an exact, case-sensitive
                // match.
                it.removePrefix("https://").removePrefix("http://")
            }.contains(domain.domain)
            return GeneralResult.Success(isMatch)
        }
        // Any account result other than Success maps to ErrorCode108, and its own error is
        // dropped.
        return GeneralResult.Failure(ApiError.ErrorCode108)
    }

    companion object
}
