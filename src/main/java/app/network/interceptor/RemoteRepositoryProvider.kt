package app.network.interceptor

import app.data.repository.MeetingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RemoteRepositoryProvider {
    /**
     * All four constructor arguments are resolved from the scope by inferred type.
     */
    fun create(scope: Scope, params: DefinitionParameters) =
        MeetingRepository(scope.get(), scope.get(), scope.get(), scope.get())
}
