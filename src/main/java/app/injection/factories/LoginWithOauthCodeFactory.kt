/*
 * Builds LoginWithOauthCode for Koin from the scope's MessageListener and SessionEvent.
 */
package app.injection.factories

import app.login.grant.LoginWithOauthCode
import app.model2.MessageListener
import app.model2.SessionEvent
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object LoginWithOauthCodeFactory : (Scope, ParametersHolder) -> LoginWithOauthCode {
    /**
     * MessageListener is passed first here, and the definition parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LoginWithOauthCode = LoginWithOauthCode(scope.get<MessageListener>(), scope.get<SessionEvent>())
}
