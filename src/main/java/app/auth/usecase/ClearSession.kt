package app.auth.usecase

import app.model2.Result
import app.model2.SessionEvent

/**
 * Parameterless use case whose result carries only success or failure.
 */
class ClearSession(
    private val authRepository: SessionEvent,
) : NoParamUseCase<Result<Unit>>()
