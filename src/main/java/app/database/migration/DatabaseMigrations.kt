/*
 * Holds the Room migration from schema version 2 to 3.
 */
package app.database.migration

import androidx.room.migration.Migration

object DatabaseMigrations {
  val migration2To3: Migration = Migration2To3(2, 3)
}
