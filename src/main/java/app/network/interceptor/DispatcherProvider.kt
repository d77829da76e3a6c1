package app.network.interceptor

import j2.a.o0
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DispatcherProvider {
    /**
     * The declared return type is Any, so users must cast the result.
     */
    fun create(scope: Scope, params: DefinitionParameters): Any = i2.b0.y.b.f2.l.u1.a.c(o0.b_3)
}
