/*
 * Koin factory that builds InitRepositoryImpl, resolving both constructor arguments from the given
 * scope by type.
 */
package app.network.interceptor

import app.data.repository.InitRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AccountStoreProvider {
    fun create(scope: Scope, params: DefinitionParameters) = InitRepositoryImpl(scope.get(),scope.get())
}
