package app.auth.usecase

import app.model2.Result
import app.model2.SessionEvent
import com.ralravel.zavi.domain.entity.User

/**
 * Exposes only getCurrentUser from the auth repository, returning its result unchanged.
 */
class CurrentUserProvider(private val authRepository: SessionEvent) {
    fun getCurrentUser(): Result<User> {
        return authRepository.getCurrentUser()
    }
}
