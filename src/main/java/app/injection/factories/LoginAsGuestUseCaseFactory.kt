/*
 * Builds a LoginAsGuestUseCase for Koin from the SessionEvent and MessageListener in the calling
 * scope.
 */
package app.injection.factories

import app.login.grant.LoginAsGuestUseCase
import app.model2.MessageListener
import app.model2.SessionEvent
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object LoginAsGuestUseCaseFactory : (Scope, ParametersHolder) -> LoginAsGuestUseCase {
    /**
     * Argument order is SessionEvent then MessageListener, the reverse of the order
     * LoginWithOauthCodeFactory uses.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LoginAsGuestUseCase =
        LoginAsGuestUseCase(scope.get<SessionEvent>(), scope.get<MessageListener>())
}
