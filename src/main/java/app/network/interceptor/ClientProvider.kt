/*
 * Koin factory that builds the HTTP client through ApiClientFactory, resolving both arguments from
 * the scope.
 */
package app.network.interceptor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClientProvider {
    fun create(scope: Scope, params: DefinitionParameters) =
        ApiClientFactory.createHttpClient(scope.get(), scope.get())
}
