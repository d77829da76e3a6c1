/*
 * Builds a CoroutineScope on Dispatchers.IO; the scope gets its own Job and is tied to no
 * lifecycle.
 */
package app.network.interceptor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DispatcherProvider {
    fun create(scope: Scope, params: DefinitionParameters) = CoroutineScope(Dispatchers.IO)
}
