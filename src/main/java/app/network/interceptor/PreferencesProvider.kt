/*
 * Koin factory returning the WorkManager instance for the Context resolved from the scope;
 * parameters are ignored.
 */
package app.network.interceptor

import android.content.Context
import androidx.work.WorkManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreferencesProvider {
    fun create(scope: Scope, string: DefinitionParameters) = WorkManager.getInstance(scope.get<Context>())
}
