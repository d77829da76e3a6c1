/*
 * Runs a host BackendClient and the app's MeetingSession in one room on a freshly started backend.
 * The test sets up Koin, preferences and an in-memory database by hand, then launches startMeeting
 * in a coroutine that copies every event into a blocking queue. The test thread sends host
 * commands and waits for the matching event type. Frames the host receives are checked the other
 * way round, and cancelling the collecting job at the end must clear the session's socket client.
 */
package app.data.repository

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import app.meeting.model.UserAccount as UserAccount2
import app.meeting.usecase.ZaviMeetingInfo
import app.message.MessageSender
import app.model2.Result
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.session.ZaviSessionManager
import com.net.http.client.core.di.retrofitModule
import com.ralravel.zavi.data.model.toDomainEntity
import com.ralravel.zavi.data.source.db.ZaviDB
import com.ralravel.zavi.domain.model.ChatMessage
import com.ralravel.zavi.domain.repository.InMeetingEvent
import com.ralravel.zavi.shared.BaseApplication
import com.squareup.moshi.Moshi
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.BackendClient
import stub.backend.MeetingRelay
import stub.backend.StandInBackend

/**
 * The in-meeting socket against the stand-in backend: the app's session joins a room another
 * client hosts, and each command the host sends comes out of startMeeting as its event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class InMeetingSocketTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built, so each test method gets its own backend; tearDown
     * closes it.
     */
    private val backend = StandInBackend().start()
    private val clients = ArrayList<BackendClient>()
    /**
     * Filled by the collecting coroutine on an IO thread and drained by await on the test thread;
     * the blocking queue hands events across the two threads.
     */
    private val events = LinkedBlockingQueue<InMeetingEvent>()
    /**
     * Only feeds the failure message; events moved here are never offered to a later await.
     */
    private val seen = ArrayList<InMeetingEvent>()

    @After
    fun tearDown() {
        clients.forEach { it.close() }
        stopKoin()
        backend.close()
    }

    /**
     * Every client is recorded so that tearDown closes it even when the test fails midway.
     */
    private fun client() = BackendClient(backend.url).also { clients.add(it) }

    /** The next event of this type; events of other types before it are kept in seen. */
    private fun <T : InMeetingEvent> await(type: Class<T>, timeoutMs: Long = 10000): T {
        // One deadline covers the whole wait: with a 10000 ms timeout, if 4000 ms pass while other
        // events are skipped, the next poll waits at most 6000 ms. maxOf keeps the wait from going
        // negative once the deadline has passed.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            val left = deadline - System.currentTimeMillis()
            val event = events.poll(maxOf(left, 0), TimeUnit.MILLISECONDS)
                ?: throw AssertionError("no ${type.simpleName} within $timeoutMs ms; had $seen")
            if (type.isInstance(event)) return type.cast(event)!!
            seen.add(event)
        }
    }

    @Test
    fun hostCommandsArriveAsInMeetingEvents() {
        val host = client()
        host.loginGuest()
        host.createRoom("Weekly")
        assertEquals(0, host.openSocket()!!.err)
        val me = client()
        me.loginGuest()
        assertEquals(0, me.join(host.roomId, name = "Me").err)

        // The app uses the joined session and the same client id as the REST calls.
        val prefs = ApiConfigPrefs()
        // Written before MeetingSession is built, so the session starts with the joined session
        // and client id.
        prefs.storage.putString("zvi-sek", me.session)
        prefs.storage.putString("ZCID", me.zcid)
        startKoin {
            modules(retrofitModule, module {
                single<Context> { context }
                single<Preferences> { prefs }
                // Scoped under InMeeting: a MessageSender, and a CoroutineScope whose
                // SupervisorJob keeps one failed child from cancelling the others.
                scope(named("InMeeting")) {
                    scoped { MessageSender(get(), get()) }
                    scoped<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
                }
            })
        }
        ZaviSessionManager.setAccount(UserAccount2.create(listOf(backend.url), listOf(backend.url), listOf(backend.url)))
        // The host installs the manifest's providers; Robolectric leaves that to the test
        Robolectric.setupContentProvider(InitializationProvider::class.java, "vn.com.vng.zavi.androidx-startup")
        val dao = Room.inMemoryDatabaseBuilder(context, ZaviDB::class.java).build().getRoomInfoDao()
        val session = MeetingSession(context, prefs, dao, WorkManager.getInstance(context))
        val info = ZaviMeetingInfo(
            me.userId, me.peerId, host.roomId, "", me.wsUrl, 600000, 600000, 1, 1, host.userId, false,
            "Me", "", false, "", "", 0, "", ""
        )
        // Launched in GlobalScope so the collection is tied to no test scope; the job is kept so
        // that the end of the test can cancel it.
        val job = GlobalScope.launch(Dispatchers.IO) { session.startMeeting(info).collect { events.add(it) } }

        await(InMeetingEvent.Connected::class.java)
        assertEquals(me.peerId, host.awaitFrame(MeetingRelay.PEER_JOINED)!!.data.getInt("peerId"))
        assertEquals("Me", host.awaitFrame(MeetingRelay.ANNOUNCE)!!.data.getString("name"))

        host.send(MeetingRelay.MUTE_SELF, MeetingRelay.MIC, JSONObject().put("mute", true))
        // The sender in the event is the host's peerId, and the device value from the command
        // comes back unchanged.
        assertEquals(InMeetingEvent.ChangeDeviceAudioVideo(host.peerId, true, MeetingRelay.MIC),
            await(InMeetingEvent.ChangeDeviceAudioVideo::class.java))
        host.send(MeetingRelay.HOST_MUTE, MeetingRelay.CAMERA, JSONObject().put("receiver", me.peerId).put("mute", true))
        // HostMute carries both the sender and the receiver, which here is the app's peerId.
        assertEquals(InMeetingEvent.HostMute(host.peerId, true, me.peerId, MeetingRelay.CAMERA),
            await(InMeetingEvent.HostMute::class.java))
        host.send(MeetingRelay.HOST_MUTE_ALL, 7)
        assertEquals(InMeetingEvent.HostMuteAll(host.peerId), await(InMeetingEvent.HostMuteAll::class.java))
        host.send(MeetingRelay.RAISE_HAND, 0, JSONObject().put("enable", 1))
        assertEquals(InMeetingEvent.RaiseHand(host.peerId, host.userId, true), await(InMeetingEvent.RaiseHand::class.java))
        host.send(MeetingRelay.CHAT_PERMISSION, 2, JSONObject().put("status", 1))
        // The command's second argument and the status value come back as RoomSetting's two
        // fields.
        assertEquals(InMeetingEvent.RoomSetting(2, 1), await(InMeetingEvent.RoomSetting::class.java))

        // A chat message parses the way the meeting screen parses it.
        val adapter = Moshi.Builder().build().adapter(ChatMessage.ZaviMessage::class.java)
        host.chat("hello", clientMsgId = 11)
        // The host sees its own message relayed with the client message id it chose.
        assertEquals(11L, host.awaitFrame(MeetingRelay.CHAT)!!.data.getJSONObject("msg").getLong("clientMsgId"))
        val fromHost = await(InMeetingEvent.Messages::class.java).messages!!.single()
        val received = adapter.fromJson(fromHost.message!!)!!.toDomainEntity(fromHost.actionId)
        assertEquals("hello", received.message)
        assertEquals(host.userId, received.fromId)
        assertEquals(11L, received.clientMsgId)
        // A positive actionId shows that one was attached to the delivered message.
        assertTrue(fromHost.actionId > 0)

        // The app's own message reaches the host and comes back as the echo that confirms it.
        assertTrue(session.sendMessage(2, "hi all", emptyList(), 77L) is Result.Success)
        // sendMessage returned Success before this; the host then receives the app's message with
        // its client message id, 77.
        val atHost = host.awaitFrame(MeetingRelay.CHAT)!!.data
        assertEquals(77L, atHost.getJSONObject("msg").getLong("clientMsgId"))
        val echo = await(InMeetingEvent.Messages::class.java).messages!!.single()
        assertEquals("hi all", adapter.fromJson(echo.message!!)!!.toDomainEntity().message)
        // Both messages are in the room's history.
        val history = runBlocking { session.getChatMessage(host.roomId, "") } as Result.Success
        // Compared as sets, so the order in which history returns the messages does not matter.
        assertEquals(setOf("hello", "hi all"), history.data.messages.map { it.message }.toSet())

        // A third person comes and is kicked by the host.
        val third = client()
        third.loginGuest()
        third.join(host.roomId, name = "Third")
        assertEquals(0, third.openSocket()!!.err)
        // Awaited after the third client's socket opens; the event names that client's peerId.
        assertEquals(third.peerId, await(InMeetingEvent.PeerJoin::class.java).peerId)
        host.send(MeetingRelay.HOST_KICK, 0, JSONObject().put("receiver", third.peerId).put("ban", 0))
        // The leaving event carries the kicked client's userId, not the peerId used in the kick
        // command.
        assertEquals(InMeetingEvent.PeerLeaving(third.userId), await(InMeetingEvent.PeerLeaving::class.java))

        // The host hands over to the app's user, who then ends the meeting.
        host.send(MeetingRelay.TRANSFER_HOST, 0, JSONObject().put("userId", me.userId)
            .put("oldUserId", host.userId).put("newUserId", me.userId))
        val transfer = await(InMeetingEvent.TransferHostEvent::class.java).response as Result.Success
        assertEquals(host.userId, transfer.data.oldHostId)
        assertEquals(me.userId, transfer.data.newHostId)
        // After the transfer, the session's own meeting info marks the app's user as owner.
        assertTrue(session.socketClient!!.meetingInfo.isOwner)
        // The app's client ends the room over REST, and the socket reports this as Paused.
        assertEquals(0, me.post("/room/end", JSONObject().put("id", host.roomId)).err)
        await(InMeetingEvent.Paused::class.java)

        runBlocking { job.cancelAndJoinWithTimeout() }
        // Cancelling the collection must also clear the session's socket client.
        assertNull(session.socketClient)
    }

    private suspend fun kotlinx.coroutines.Job.cancelAndJoinWithTimeout() {
        cancel()
        // If the join does not finish within 10000 ms, withTimeout throws and the test fails
        // instead of hanging.
        kotlinx.coroutines.withTimeout(10000) { join() }
    }
}
