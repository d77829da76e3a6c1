/*
 * Koin factory that returns the Moshi instance built by ApiClientFactory.
 */
package app.network.interceptor

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ModuleProvider {
    fun create(scope: Scope, params: DefinitionParameters) = ApiClientFactory.createMoshi()
}
