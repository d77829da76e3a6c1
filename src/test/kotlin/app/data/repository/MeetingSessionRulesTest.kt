/*
 * Drives MeetingSession and InMeetingResponseHandler directly and reads what they push into a
 * channel, one poll per expected event. The first test moves the session's lastEventTime back to
 * walk the timeout check across its window. The second feeds ping results into the handler and
 * checks which event each error code or reply becomes.
 */
package app.data.repository

import androidx.room.Room
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.error.ApiError
import app.model2.Result
import app.prefs.ApiConfigPrefs
import com.ralravel.zavi.data.source.db.ZaviDB
import com.ralravel.zavi.domain.repository.InMeetingEvent
import com.ralravel.zavi.shared.BaseApplication
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What a lost connection leads to: the session's 45 s timeout check and the HTTP ping's answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MeetingSessionRulesTest {
    /**
     * Unlimited, so a send never suspends. poll returns null when nothing was sent, which the
     * assertNull checks rely on.
     */
    private val channel = Channel<InMeetingEvent>(Channel.UNLIMITED)
    private val session = RuntimeEnvironment.getApplication().let { context ->
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        MeetingSession(context, ApiConfigPrefs(), Room.inMemoryDatabaseBuilder(context, ZaviDB::class.java).build().getRoomInfoDao(),
            WorkManager.getInstance(context))
    }

    @Test
    fun timeoutCheckTellsOfTheLossThenReconnectsUntilFortyFiveSeconds() {
        session.isPaused = true
        session.emitTimeoutCheck(channel)
        assertNull("a paused session is left alone", channel.poll())
        session.isPaused = false
        session.emitTimeoutCheck(channel)
        assertEquals(InMeetingEvent.Disconnected, channel.poll())
        assertTrue(session.lastEventTime > 0)
        // Worked window: 44 000 ms elapsed is still inside it. After the next shift, 45 000 ms
        // elapsed ends the meeting, so the limit counts as reached at exactly 45 s.
        session.lastEventTime -= 44_000
        session.emitTimeoutCheck(channel)
        assertNull("within the window it only reconnects", channel.poll())
        session.lastEventTime -= 1_000
        session.emitTimeoutCheck(channel)
        assertEquals(InMeetingEvent.MeetingEnded, channel.poll())
    }

    @Test
    fun pingAnswersBecomeEvents() {
        val handler = InMeetingResponseHandler(object : InMeetingConnection {
            override val session get() = this@MeetingSessionRulesTest.session
        }, channel)
        // Each call sends one Failure and reads at most one event, so any extra event would
        // surface in the next assertion.
        fun answer(error: ApiError): InMeetingEvent? = handler(Result.Failure(error)).let { channel.poll() }
        assertEquals(InMeetingEvent.Reconnecting, answer(ApiError.ErrorCode122))
        assertEquals(InMeetingEvent.Paused, answer(ApiError.ErrorCode108))
        assertEquals(InMeetingEvent.Paused, answer(ApiError.ErrorCode111))
        assertEquals(InMeetingEvent.Cancelled, answer(ApiError.ErrorCode123))
        assertEquals(InMeetingEvent.Resumed, answer(ApiError.ErrorCode102))
        assertNull(answer(ApiError.ErrorCode110))
        assertEquals("97 goes through the timeout check", InMeetingEvent.Disconnected, answer(ApiError.ErrorCode97))
        val info = InMeetingEvent.HttpInfo(5, emptyList(), "r")
        handler(Result.Success(info))
        assertEquals(info, channel.poll())
        // The same HttpInfo sent again counts as not newer, so an equal value is dropped just like
        // an older one.
        handler(Result.Success(info))
        assertNull("an answer no newer than the last is dropped", channel.poll())
    }
}
