/*
 * Koin factory creating a new ApiConfigPrefs with no dependencies; parameters are ignored.
 */
package app.network.interceptor

import app.prefs.ApiConfigPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsStoreProvider {
    fun create(scope: Scope, string: DefinitionParameters) = ApiConfigPrefs()
}
