/*
 * Koin factory that builds MeetingSession, resolving all four of its constructor arguments from
 * the scope by type.
 */
package app.network.interceptor

import app.data.repository.MeetingSession
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocalRepositoryProvider {
    fun create(scope: Scope, params: DefinitionParameters) =
        MeetingSession(scope.get(), scope.get(), scope.get(), scope.get())
}
