/*
 * Koin factory that builds UserRepository, resolving its three constructor arguments from the
 * scope by type.
 */
package app.network.interceptor

import app.data.repository.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SessionStoreProvider {
    fun create(scope: Scope, params: DefinitionParameters) =
        UserRepository(scope.get(), scope.get(), scope.get())
}
