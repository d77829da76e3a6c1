/*
 * Builds the Room database from the Context held in the Koin scope, with one migration and
 * main-thread queries allowed.
 */
package app.network.interceptor

import android.content.Context
import androidx.room.Room
import app.database.migration.DatabaseMigrations
import com.ralravel.zavi.data.source.db.ZaviDB
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DatabaseProvider {
    fun create(scope: Scope, params: DefinitionParameters): ZaviDB {
        val builder = Room.databaseBuilder(scope.get<Context>(), ZaviDB::class.java, "Zavi-DB")
        // If Room finds no migration path between schema versions, it drops and recreates the
        // tables, losing stored rows.
        builder.fallbackToDestructiveMigration()
        // The start-up preload (ZaviApp.onCreate) reads the stored account on the main thread.
        builder.allowMainThreadQueries()
        builder.addMigrations(DatabaseMigrations.migration2To3)
        return builder.build()
    }
}
