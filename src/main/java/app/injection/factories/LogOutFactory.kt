/*
 * Builds LogOut for Koin, handing it the SessionEvent resolved from the calling scope.
 */
package app.injection.factories

import app.auth.usecase.LogOut
import app.model2.SessionEvent
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object LogOutFactory : (Scope, ParametersHolder) -> LogOut {
    /**
     * The definition parameters are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LogOut =
        LogOut(scope.get<SessionEvent>())
}
