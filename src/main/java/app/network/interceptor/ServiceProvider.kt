/*
 * Builds Retrofit from the base URL passed as the first Koin parameter and the OkHttpClient in the
 * scope.
 */
package app.network.interceptor

import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceProvider {
    fun create(scope: Scope, params: DefinitionParameters) =
        ApiClientFactory.createRetrofit(params.get<String>(0), scope.get<OkHttpClient>())
}
