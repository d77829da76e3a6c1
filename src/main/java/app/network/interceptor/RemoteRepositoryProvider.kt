/*
 * Koin factory that builds MeetingRepositoryImpl, resolving all four of its constructor arguments
 * from the given scope by type.
 */
package app.network.interceptor

import app.data.repository.MeetingRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RemoteRepositoryProvider {
    fun create(scope: Scope, params: DefinitionParameters) =
        MeetingRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
}
