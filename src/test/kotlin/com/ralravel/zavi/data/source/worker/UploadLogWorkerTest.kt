/*
 * Runs a whole join and leave against StandInBackend and checks what the upload worker sends
 * afterwards. joinAndLeave prepares two guest clients, Koin, the account's server lists, the
 * network state, WorkManager and a MeetingSession. It waits for Connected, calls LeaveMeeting,
 * then spins the main looper until a stats upload arrives. The test calls it twice, with and
 * without a call log file, and compares the backend's records.
 */
package com.ralravel.zavi.data.source.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.data.repository.MeetingSession
import app.meeting.model.UserAccount
import app.meeting.usecase.LeaveMeeting
import app.meeting.usecase.LeaveMeetingParam
import app.meeting.usecase.ZaviMeetingInfo
import app.message.MessageSender
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.session.ZaviSessionManager
import com.net.http.client.core.di.retrofitModule
import com.ralravel.zavi.data.source.db.ZaviDB
import com.ralravel.zavi.domain.repository.InMeetingEvent
import com.ralravel.zavi.shared.BaseApplication
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.backend.BackendClient
import stub.backend.StandInBackend

/**
 * Leaving a meeting queues UploadLogWorker on WorkManager; the worker takes the time from the
 * stand-in's NTP server, uploads the zipped call log when the meeting has one, and submits the stats.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UploadLogWorkerTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Started when the test instance is built, so each test has a fresh backend and fresh records.
     */
    private val backend = StandInBackend().start()
    private val host = BackendClient(backend.url)

    @After
    fun tearDown() {
        host.close()
        stopKoin()
        backend.close()
    }

    /** Joins the host's meeting as the app does, optionally writes its call log, then leaves it. */
    private fun joinAndLeave(callLog: String?) {
        host.loginGuest()
        host.createRoom("Weekly")
        val me = BackendClient(backend.url)
        me.loginGuest()
        me.join(host.roomId, name = "Me")
        val prefs = ApiConfigPrefs()
        // The app side sends its requests as the joined client, using that client's session and
        // zcid.
        prefs.storage.putString("zvi-sek", me.session)
        prefs.storage.putString("ZCID", me.zcid)
        startKoin {
            modules(retrofitModule, module {
                single<Context> { context }
                single<Preferences> { prefs }
                scope(named("InMeeting")) {
                    scoped { MessageSender(get(), get()) }
                    // SupervisorJob keeps one failed child from cancelling the rest of the
                    // in-meeting scope.
                    scoped<CoroutineScope> { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
                }
            })
        }
        // Every server list points at the backend, so all of the app's calls go there.
        ZaviSessionManager.setAccount(UserAccount.create(listOf(backend.url), listOf(backend.url), listOf(backend.url)))
        // An online device: WorkManager's network constraint asks for a validated network.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // Starting the androidx startup provider sets up WorkManager before getInstance below.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "vn.com.vng.zavi.androidx-startup")
        val dao = Room.inMemoryDatabaseBuilder(context, ZaviDB::class.java).build().getRoomInfoDao()
        val session = MeetingSession(context, prefs, dao, WorkManager.getInstance(context))
        val info = ZaviMeetingInfo(
            me.userId, me.peerId, host.roomId, "", me.wsUrl, 600000, 600000, 1, 1, host.userId, false,
            "Me", "", true, "${backend.url}/log", "${backend.url}/upload/histogram", 0, "", ""
        )
        // Written where the second run's upload finds it: call_logs/<room id>.txt under filesDir.
        if (callLog != null) File(context.filesDir, "call_logs/${host.roomId}.txt").apply { parentFile!!.mkdirs() }.writeText(callLog)
        val events = LinkedBlockingQueue<InMeetingEvent>()
        val job = GlobalScope.launch(Dispatchers.IO) { session.startMeeting(info).collect { events.add(it) } }
        // Drains events until Connected arrives or 10 s pass with none; a timeout ends the wait
        // without failing.
        while (events.poll(10, TimeUnit.SECONDS).let { it != null && it !is InMeetingEvent.Connected }) Unit

        // Joined 90 s ago, so the duration uploaded later lands between 90 and 100 once delays are
        // added.
        val joinTime = System.currentTimeMillis() - 90_000
        runBlocking { LeaveMeeting(session)(LeaveMeetingParam("{\"rtt\":42}", false, me.userId, joinTime)) }
        val deadline = System.currentTimeMillis() + 15_000
        // Waits up to 15 s, idling the main looper so that work posted to it runs while the upload
        // is awaited.
        while (backend.state.uploadedLogs.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        job.cancel()
        me.close()
        // Stopped here as well, so that the second call's startKoin can start Koin again.
        stopKoin()
        assertTrue("the worker asked the stand-in's time server", "ntp" in backend.state.requestLog)
        val log = backend.state.uploadedLogs.single()
        assertEquals(host.roomId, log.getString("room_id"))
        assertEquals(me.userId, log.getString("app_user_id"))
        assertEquals("{\"rtt\":42}", log.getString("log"))
    }

    @Test
    fun leavingUploadsTheZippedCallLogWhenThereIsOneAndTheStats() {
        // Both meetings in one test: WorkManager outlives a test's application, and with it the files folder it sees.
        joinAndLeave(null)
        // Gives a stray file upload time to arrive before checking that there was none.
        Thread.sleep(200)
        assertTrue(backend.state.uploadedFiles.isEmpty())

        // Cleared so that the second run's stats upload is the only one recorded.
        backend.state.uploadedLogs.clear()
        joinAndLeave("peer joined\nbitrate 512\n")
        val deadline = System.currentTimeMillis() + 10_000
        while (backend.state.uploadedFiles.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val upload = backend.state.uploadedFiles.single()
        assertEquals(host.roomId, upload.fields["room_id"])
        assertEquals("10", upload.fields["log_type"])
        // 90 s from the join time plus up to 10 s of slack.
        assertTrue(upload.fields["duration"], upload.fields["duration"]!!.toLong() in 90..100)
        // The bytes are gzip data whose text is exactly the log that was written.
        assertEquals("peer joined\nbitrate 512\n", GZIPInputStream(upload.bytes.inputStream()).reader().readText())
    }
}
