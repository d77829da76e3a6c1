/*
 * Upgrades the database from schema 2 to 3 by adding columns to MeetingRoom, creating a
 * UserAccount table and adding unique indexes.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3(startVersion: Int, endVersion: Int): Migration(
  startVersion,
  endVersion
) {
  override fun migrate(database: SupportSQLiteDatabase) {
    database.apply {
      // This column is not null, so it needs a default and existing rows get 0. The columns added
      // after it default to null.
      execSQL("alter table `MeetingRoom` add column allowParticipantChat INTEGER DEFAULT 0 NOT NULL")
      execSQL("alter table `MeetingRoom` add column lastScrollId TEXT DEFAULT null")
      execSQL("alter table `MeetingRoom` add column lastMsgId INTEGER DEFAULT null")
      execSQL("alter table `MeetingRoom` add column lastActionId INTEGER DEFAULT null")
      execSQL("alter table `MeetingRoom` add column creator TEXT DEFAULT null")
      // Creating this unique index fails if existing rows share an id, and "if not exists" only
      // skips an index that is already there.
      execSQL("create unique index if not exists index_meetingRoom_id on MeetingRoom(id)")

      execSQL("""create table if not exists
                UserAccount (
                    id text primary key not null, 
                    gender text not null, 
                    avatarUrl text not null, 
                    email text not null,
                    name text not null, 
                    type integer not null,
                    session text not null,
                    metaData text not null,
                    timeStamp integer not null,
                    enterprise text)""")

      // Each id and session pair may appear only once in UserAccount.
      execSQL("create unique index if not exists index_id_session on UserAccount(id, session)")
    }
  }
}
