/*
 * Logs out through the SessionEvent repository on the IO dispatcher and returns its Result.
 */
package app.auth.usecase

import app.model2.Result
import app.model2.SessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogOut(private val authRepository: SessionEvent) : NoParamUseCase<Result<Any?>>() {

    suspend fun invoke(): Result<Any?> = withContext(Dispatchers.IO) {
        authRepository.logOut()
    }
}
