/*
 * Checks ZaviDB on its own: the MeetingRoom DAO keyed by user, the account DAO with fields stored
 * as JSON, and the migration from schema 2 to 3. The first two tests each use a fresh in-memory
 * database. The migration test builds a version 2 file by hand, then lets Room open it through
 * DatabaseMigrations.migration2To3.
 */
package com.ralravel.zavi.data.source.db

import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.database.migration.DatabaseMigrations
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.domain.model.CorpInfo
import com.ralravel.zavi.shared.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ZaviDBTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Only id, uid and creator vary between rows. lastMsgId is set to 5 so that equality also
     * covers that column.
     */
    private fun room(id: String, uid: String, creator: MeetingRoom.Creator? = null) = MeetingRoom(
        id, uid, "Room $id", 10, 20, false, true, false, true, true, false, true, true,
        "https://meet/$id?token=t$id", "t$id", "123456", "m", "", "Owner", "o1", creator, false, 30, false,
        lastMsgId = 5,
    )

    @Test
    fun meetingRoomsAreStoredPerUserReadBackAndWrittenOver() {
        val db = Room.inMemoryDatabaseBuilder(context, ZaviDB::class.java).allowMainThreadQueries().build()
        val dao = db.getRoomInfoDao()
        val creator = MeetingRoom.Creator(null, null, "Creator", "c1")
        dao.insert(room("a", "u1", creator), room("b", "u1"), room("c", "u2"))

        // The query's order is not asserted, so rows are sorted by id; c is left out because it
        // belongs to u2.
        val found = dao.findByIdsAndUid(listOf("a", "b", "c"), "u1").sortedBy { it.id }
        // Whole-row equality, so the nested creator must read back equal too.
        assertEquals(listOf(room("a", "u1", creator), room("b", "u1")), found)

        // delete writes the given rows back over their stored copies (MarkLocalMeetingsEndedAction ends meetings with it)
        dao.delete(room("a", "u1").copy(ended = true))
        assertEquals(listOf(true, false), dao.findByIdsAndUid(listOf("a", "b"), "u1").sortedBy { it.id }.map { it.ended })
        db.close()
    }

    @Test
    fun accountIsFoundBySessionWithItsJsonColumns() {
        val db = Room.inMemoryDatabaseBuilder(context, ZaviDB::class.java).allowMainThreadQueries().build()
        val dao = db.getCallLogDao()
        // The lists and CorpInfo are what the JSON columns carry. The second account has no
        // company, which checks that null survives the round trip.
        val meta = UserAccount.AccountMetaData(listOf("i"), listOf("l"), listOf("c1", "c2"))
        val account = UserAccount("u1", "m", "", "a@b.c", "An", 1, "sek", meta, 7, CorpInfo("Acme", "logo"))
        // Writes go through the DAO's insertionAdapter and deleteAllStatement members rather than
        // through DAO methods.
        dao.insertionAdapter.insert(account)
        dao.insertionAdapter.insert(account.copy(id = "u2", session = "other", enterprise = null))

        assertEquals(account, dao.findBySession("sek"))
        assertNull(dao.findBySession("other")!!.enterprise)
        // An unknown session yields null rather than an error.
        assertNull(dao.findBySession("none"))
        dao.deleteAllStatement.acquire().executeUpdateDelete()
        assertNull(dao.findBySession("sek"))
        db.close()
    }

    @Test
    fun migrationFrom2To3AddsTheChatColumnsAndTheAccountTable() {
        val name = "migration-test.db"
        // Removing the file first makes the helper run onCreate, so the table gets the version 2
        // layout.
        context.deleteDatabase(name)
        val v2 = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(object : SupportSQLiteOpenHelper.Callback(2) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    // The version 2 layout has 23 columns, matched by the 23 values in the row
                    // below, and no allowParticipantChat, creator or lastMsgId.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `MeetingRoom` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `requireLogin` INTEGER NOT NULL, `joinNoHost` INTEGER NOT NULL, `memberVideoOn` INTEGER NOT NULL, `hostAudioOn` INTEGER NOT NULL, `enableWaiting` INTEGER NOT NULL, `memberAudioOn` INTEGER NOT NULL, `hostVideoOn` INTEGER NOT NULL, `shareLink` TEXT NOT NULL, `token` TEXT NOT NULL, `password` TEXT NOT NULL, `ownerGender` TEXT NOT NULL, `ownerAvatarUrl` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `ended` INTEGER NOT NULL, `lastUpdatedTime` INTEGER NOT NULL, `locked` INTEGER NOT NULL, PRIMARY KEY(`id`, `uid`))")
                    db.execSQL("INSERT INTO MeetingRoom VALUES ('a','u1','Old',1,2,0,0,0,0,0,0,0,0,'l','t','p','','','O','o',0,3,0)")
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
        )
        // Opening once creates the file at version 2; closing it frees the file for Room.
        v2.writableDatabase.close()

        // Room opens the file at its current version, so it must run migration2To3 and then check
        // the resulting schema against its entities. A wrong migration fails here.
        val db = Room.databaseBuilder(context, ZaviDB::class.java, name)
            .addMigrations(DatabaseMigrations.migration2To3).allowMainThreadQueries().build()
        val old = db.getRoomInfoDao().findByIdsAndUid(listOf("a"), "u1").single()
        // The migrated row gets 0 for the new chat column and nulls for creator and lastMsgId.
        assertEquals(0, old.allowParticipantChat)
        assertNull(old.creator)
        assertNull(old.lastMsgId)
        // A query on the account table that returns null shows the table now exists.
        assertNull(db.getCallLogDao().findBySession("x"))
        db.close()
    }
}
