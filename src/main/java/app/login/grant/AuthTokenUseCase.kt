/*
 * Looks up single sign-on info for an entered e-mail by casting the injected SessionEvent to
 * UserRepository, so any other implementation makes the call throw ClassCastException.
 */
package app.login.grant

import app.auth.usecase.UseCase
import app.data.repository.UserRepository
import app.meeting.model.SsoInfo as SsoInfo2
import app.model2.Result
import app.model2.SessionEvent

class AuthTokenUseCase(val authRepository: SessionEvent) :
    UseCase<String, Result<SsoInfo2>>() {
    // The company's sign-in page for an e-mail address.
    suspend fun fetchSsoInfoWithInputEmail(email: String): Result<SsoInfo2> =
        (authRepository as UserRepository).fetchSsoEmailInfo(email)
}
