package app.network.interceptor

import android.content.Context
import d2.a0.g0.q
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreferencesProvider {
    /**
     * Only the scope's Context is used; the parameters are ignored.
     */
    fun create(scope: Scope, string: DefinitionParameters) = q.b(scope.get<Context>())
}
