package app.auth.usecase

import app.model2.Result
import app.data.repository.ClearInitDataCoroutine
import app.data.repository.UserRepository
import app.model2.SessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Parameterless use case whose result carries only success or failure.
 */
class ClearSession(
    private val authRepository: SessionEvent,
) : NoParamUseCase<Result<Unit>>() {
    // The stores are cleared on the IO dispatcher: the database refuses the main thread.
    suspend operator fun invoke(): Result<Unit> =
        withContext(Dispatchers.IO) { ClearInitDataCoroutine(authRepository as UserRepository)() }
}
