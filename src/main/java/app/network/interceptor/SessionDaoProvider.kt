/*
 * Koin factory that returns getRoomInfoDao from the Room database instance resolved through Koin.
 */
package app.network.interceptor

import com.ralravel.zavi.data.source.db.ZaviDB
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SessionDaoProvider {
    fun create(scope: Scope, params: DefinitionParameters) = scope.get<ZaviDB>().getRoomInfoDao()
}
