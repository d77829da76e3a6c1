/*
 * Reads the self-host type code from the user repository on the IO dispatcher and maps it to an
 * AccountType.
 */
package app.auth.usecase

import app.data.repository.selfHostTypeCoroutine
import app.data.repository.UserRepository
import app.meeting.model.AccountType
import app.model2.SessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSelfHostTypeUseCase(
    private val authRepository: SessionEvent
) : NoParamUseCase<AccountType>() {

    suspend operator fun invoke(): AccountType {
        val result = authRepository as UserRepository

        val selfHostType = withContext(Dispatchers.IO){
            result.selfHostTypeCoroutine()
        }
        // Any code that is neither the GRANTED_ACCOUNT code nor the LDAP code falls back to
        // GRANTED_ACCOUNT, so only those two values are ever returned.
        return when(selfHostType){
            AccountType.GRANTED_ACCOUNT.code -> AccountType.GRANTED_ACCOUNT
            AccountType.LDAP.code -> AccountType.LDAP
            else -> AccountType.GRANTED_ACCOUNT
        }
    }
}
