/*
 * Koin factory building MessageSender from two dependencies resolved out of the given scope.
 */
package app.network.interceptor

import app.message.MessageSender
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocalSourceProvider {
    fun create(scope: Scope, params: DefinitionParameters) = MessageSender(scope.get(),scope.get())
}
