/*
 * Checks MeetingRepositoryImpl against a fresh in-memory Room database. Meetings go in through
 * updateMeetingItems, always with a user id, and come back out through the getMeetings flow and
 * getCachedMeeting. The tests show how that uid splits the cache between users, and which stored
 * fields a later write leaves in place.
 */
package app.data.repository

import androidx.room.Room
import app.meeting.model.Meeting as MeetingInfo
import app.model2.Result
import app.network.interceptor.ApiClientFactory
import app.prefs.Preferences
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.model.GetFullMeetingInfoBody
import com.ralravel.zavi.data.model.GetMeetingInfoBody
import com.ralravel.zavi.data.model.toDomainEntity
import com.ralravel.zavi.data.source.db.ZaviDB
import com.ralravel.zavi.shared.BaseApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The local side of the meeting repository: the cached MeetingRoom rows of each user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeetingRepositoryImplTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty database.
     * Main-thread queries are allowed because the DAO is called straight from the runBlocking test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ZaviDB::class.java)
        .allowMainThreadQueries().build()
    /**
     * An anonymous Preferences with no overrides only compiles if every member of that interface
     * has a default. The repository and the direct DAO checks share one DAO.
     */
    private val repository = MeetingRepositoryImpl(
        RuntimeEnvironment.getApplication(), object : Preferences {}, db.getRoomInfoDao(), ApiClientFactory.createMoshi()
    )

    /**
     * Builds a domain meeting whose share link and token embed its id, ending 10 after its start.
     * The uid given here ("x") is never asserted, because every repository call passes its own
     * user id.
     */
    private fun meeting(id: String, startTime: Long) = MeetingRoom(
        id, "x", "Room $id", startTime, startTime + 10, false, true, false, true, true, false, true, true,
        "https://meet/$id?token=t$id", "t$id", "123456", "m", "", "Owner", "o1", null, false, 0, false,
    ).toDomainEntity()

    @After
    fun close() = db.close()

    @Test
    fun savedMeetingsAreListedPerUserAndKeepTheirLocalIds() = runBlocking {
        // The 100 is the stored update time and false the overwrite flag, as the lastUpdatedTime
        // assertion below shows.
        repository.updateMeetingItems(listOf(meeting("a", 1), meeting("b", 2)), 100, false, "u1")
        repository.updateMeetingItems(listOf(meeting("c", 3)), 100, false, "u2")
        assertEquals(listOf("c"), repository.getMeetings(0, 4, "u2").first().map { it.id })
        repository.updateMeetingLatestMsgId("a", 7, "u1")
        repository.updateMeetingLastActionId("a", 9, "u1")
        // A later fetch without overwrite keeps the stored update time and the local ids
        repository.updateMeetingItems(listOf(meeting("a", 1)), 200, false, "u1")

        val listed: List<MeetingInfo> = repository.getMeetings(0, 4, "u1").first()
        // b (start 2) is expected before a (start 1), and a appears only once although it was
        // written twice.
        assertEquals(listOf("b", "a"), listed.map { it.id })
        val a = (repository.getCachedMeeting("a", "u1") as Result.Success).data
        assertEquals(7, a.lastMsgId)
        assertEquals(9, a.lastActionId)
        // Read straight from the DAO: the 100 from the first write survives the later write's 200.
        assertEquals(100, db.getRoomInfoDao().findByIdAndUid("a", "u1")!!.lastUpdatedTime)
        assertTrue(repository.getCachedMeeting("a", "u2") is Result.Failure)
    }

    @Test
    fun endedMeetingsAreMarkedAndDeletedOnesLeaveOnlyThatUsersCache() = runBlocking {
        repository.updateMeetingItems(listOf(meeting("a", 1), meeting("b", 2)), 100, false, "u1")
        // The table's unique index is on id alone, so each user here has ids of its own
        repository.updateMeetingItems(listOf(meeting("c", 1)), 100, false, "u2")

        repository.updateCachedMeetings(listOf("a"), "u1")
        // Sorted by id the list is a, b, so only a reads as ended.
        assertEquals(listOf(true, false), repository.getMeetings(0, 4, "u1").first().sortedBy { it.id }.map { it.ended })

        // c is in the list but belongs to u2, so deleting for u1 leaves it in place.
        repository.deleteCachedMeetings(listOf("a", "b", "c"), "u1")
        assertEquals(emptyList<MeetingInfo>(), repository.getMeetings(0, 4, "u1").first())
        assertEquals(listOf("c"), repository.getMeetings(0, 4, "u2").first().map { it.id })
        // Nothing hosted among the removed meetings: no server call, nothing deleted
        assertEquals(Result.Success(emptyList<String>()), repository.deleteMeetings(emptyList()))
    }

    @Test
    fun infoBodiesUseTheRoomCallKeys() {
        val moshi = ApiClientFactory.createMoshi()
        // The expected JSON pins both the key names and the field order of each request body.
        assertEquals("""{"id":"m1","captcha_token":"t","captcha":"c"}""",
            moshi.adapter(GetMeetingInfoBody::class.java).toJson(GetMeetingInfoBody("m1", "t", "c")))
        assertEquals("""{"id":"m1","peer":7}""", moshi.adapter(GetFullMeetingInfoBody::class.java).toJson(GetFullMeetingInfoBody("m1", 7)))
    }
}
