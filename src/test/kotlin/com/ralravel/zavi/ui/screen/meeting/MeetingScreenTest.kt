/*
 * Robolectric tests that drive the app's launcher activity through sign-in and the home screen's
 * join dialog into the meeting screen, against an in-process StandInBackend in which a host client
 * has already created and entered a room. Before each test the base class starts the backend and
 * the host, and after each test it tears down Koin, both connections and the stored preferences.
 * `join()` is the only thing that sets `controller`, `activity` and `screen`, so every test calls
 * it before touching them. `settle` and `pass` advance the main looper so UI work and backend
 * replies get processed. MeetingCallTest presses the screen's own controls, and MeetingEventsTest
 * sends relay frames from the host or a third client and checks that the screen reacts.
 */
package com.ralravel.zavi.ui.screen.meeting

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Chronometer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.meeting.join.JoinMeetingDialog
import app.prefs2.PreferenceFacade
import app.prefs2.PreferencesHolder
import app.ui.util.WeakSet
import com.ralravel.zavi.data.source.worker.UploadLogWorker
import com.ralravel.zavi.service.MeetingService
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviListViewMeeting
import java.lang.ref.WeakReference
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendClient
import stub.backend.MeetingRelay
import stub.backend.Peer
import stub.backend.StandInBackend
import vn.com.vng.zavi.R

/**
 * The call screen, reached from the app's start: the launcher activity, sign-in, and home's join
 * into a meeting that a second participant (the host, a BackendClient) created and is in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class MeetingScreenTest {
    /**
     * Created fresh for each test; its `state` records the rooms and the request paths the app has
     * called, which the assertions read.
     */
    protected lateinit var backend: StandInBackend
    /**
     * The second participant; its `peerId` is what tells the app's own peer apart from the host in
     * `me`.
     */
    protected lateinit var host: BackendClient
    /**
     * Set only by `join()`, like `activity` and `screen`; reading them before it throws an
     * uninitialized lateinit error.
     */
    protected lateinit var controller: ActivityController<ZaviMainActivity>
    protected lateinit var activity: ZaviMainActivity
    protected lateinit var screen: MeetingFragment
    protected val app get() = RuntimeEnvironment.getApplication()
    /**
     * `single()` throws unless exactly one room exists, which holds because only the host creates
     * one.
     */
    protected val room get() = backend.state.rooms.values.single()
    /**
     * Throws until the app has joined, and also once a third peer such as Carol is in the room,
     * because two peers would then match.
     */
    protected val me: Peer get() = room.peers.values.single { it.id != host.peerId }

    @Before
    fun startBackend() {
        // The backend starts first because every client call below goes to it.
        backend = StandInBackend().start()
        host = BackendClient()
        // The room's name and password are the ones `join()` types and that the share test looks
        // for; the announce gives the app a peer named "Host".
        host.loginGuest()
        host.createRoom("Stand-up", "654321")
        host.openSocket()
        host.announce("Host")
    }

    @After
    fun stopApp() {
        // Clears the global Koin context so the next test's activity does not find a leftover one.
        stopKoin()
        host.close()
        backend.close()
        // Wipes the stored preferences and resets the holder so a signed-in state does not carry
        // over into the next test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        PreferencesHolder.instance = PreferenceFacade(null)
    }

    /**
     * The primary navigation fragment inside the fragment hosted in R.id.container, or null while
     * there is none yet.
     */
    protected fun current(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Polls `until` for up to 15 s of wall time. Each round advances fake time by 5 ms and sleeps
     * 5 ms so backend threads can deliver, then queued tasks are drained. A timeout does not fail
     * here; the caller's next assertion does.
     */
    protected fun settle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Throws if the fragment has no view yet.
     */
    protected fun Fragment.view(id: Int): View = requireView().findViewById(id)
    protected fun Fragment.click(id: Int) = view(id).performClick()
    protected fun Fragment.type(id: Int, text: String) =
        (view(id) as ZaviEditText).run { getEditText().requestFocus(); setText(text) }
    /**
     * Waits until a child fragment with this tag has a view. If it never appears, the final cast
     * fails, which is how the dialog-only tests fail.
     */
    protected inline fun <reified T : Fragment> dialog(tag: String, parent: Fragment = screen): T {
        settle { parent.childFragmentManager.findFragmentByTag(tag)?.view != null }
        return parent.childFragmentManager.findFragmentByTag(tag) as T
    }

    /** Launches the manifest's launcher, signs in from the sign-in screen and joins the host's meeting. */
    protected fun join(grant: Boolean = true, atHome: () -> Unit = {}): MeetingFragment {
        // Granted before launch so the meeting screen finds them already held; with `grant =
        // false` they stay denied.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK)
        // Robolectric builds the androidx-startup provider here so its initializers run before the
        // activity is created.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Uses the package's launch intent, as a launcher tap would; `setup()` carries the
        // activity through create, start and resume.
        controller = Robolectric.buildActivity(ZaviMainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        activity = controller.get()
        // Waits for the sign-in button, then for the home screen after tapping it.
        settle { current()?.view?.findViewById<View>(R.id.btnLogin) != null }
        current()!!.click(R.id.btnLogin)
        settle { current() is HomeFragment }
        // Hook for acting on the home screen before the join dialog opens; the default does
        // nothing.
        atHome()
        val home = current()!!
        home.click(R.id.btnJoin)
        val join = dialog<JoinMeetingDialog>("join", home)
        join.type(R.id.form_room_id, host.roomId)
        join.type(R.id.form_room_pass, "654321")
        // The dialog calls /room/info after the id and password are typed; waiting for that keeps
        // the join tap from racing the lookup.
        settle { backend.state.requestLog.last() == "/room/info" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the join button's debounce
        join.click(R.id.join_room)
        settle { current() is MeetingFragment }
        screen = current() as MeetingFragment
        // With permissions granted, this waits until the backend has two peers, the app's socket
        // is open and the strip shows two rows. Without them, it returns as soon as the screen is
        // shown.
        if (grant) settle { room.peers.size == 2 && me.socket != null && screen.members().size == 2 }
        return screen
    }

    protected fun MeetingFragment.members() = view(R.id.peersList).let { it as ZaviListViewMeeting }.getMembers()

    /**
     * Advances fake time in 100 ms steps, ten per second, with a 2 ms real sleep between steps.
     * For example, `pass(11)` takes 110 steps, or 11 s of fake time and at least about 220 ms of
     * real time.
     */
    protected fun pass(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(2)
        }
    }
}

/** The call screen's own jobs. */
class MeetingCallTest : MeetingScreenTest() {
    @Test
    fun startJoinsTheCallAndKeepsItAlive() {
        join()
        assertNotNull("the host hears of the join (600) and the announce (502)", host.awaitFrame(MeetingRelay.PEER_JOINED))
        val announce = host.awaitFrame(MeetingRelay.ANNOUNCE)!!.data
        assertEquals(me.name, announce.optString("name"))
        // The join sheet's mic starts off, and the call holds that choice.
        assertEquals(0, announce.getInt("audio"))
        // A selected mic button matches audio 0, the muted state.
        assertTrue(screen.view(R.id.btnMic).isSelected)
        // Eleven fake seconds let the periodic heartbeat and /room/p calls come due; `settle` then
        // gives their real-time delivery a chance.
        pass(11)
        settle { room.relayed.any { it.cmd == MeetingRelay.HEARTBEAT && it.toPeerId == me.id } }
        // On failure, the message lists every relayed cmd>peer pair and then the app's peer id.
        assertTrue(room.relayed.map { "${it.cmd}>${it.toPeerId}" }.toString() + me.id, room.relayed.any { it.cmd == MeetingRelay.HEARTBEAT && it.toPeerId == me.id })
        // At least two /room/p calls show the request repeats while the call stays open.
        assertTrue(backend.state.requestLog.count { it == "/room/p" } >= 2)
        assertEquals(setOf("Host", me.name), screen.members().map { it.name }.toSet())
        assertTrue((screen.view(R.id.meeting_duration) as Chronometer).text.isNotEmpty())
        // The service the screen started is rebuilt from that same intent, and `startCommand` must
        // post a foreground notification.
        val started = shadowOf(app).nextStartedService
        assertEquals("init_service_action", started.action)
        val service = Robolectric.buildService(MeetingService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun deniedPermissionsShowTheDialog() {
        join(grant = false)
        // Delivers the result straight to the screen: camera only, with one result code of -1,
        // under the request code given here.
        screen.onRequestPermissionsResult(1209, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        settle { current() is HomeFragment }
        // The denied dialog is attached to the home screen's fragment manager, not to the meeting
        // screen, which is gone.
        assertNotNull(current()!!.parentFragmentManager.findFragmentByTag("PermissionDenied"))
    }

    @Test
    fun togglesOwnMicAndCamera() {
        join()
        // Reading the current value first keeps the check independent of the start state. If audio
        // was 1, the click mutes, so the button is selected and the host gets mute=true; if it was
        // 0, both are the opposite.
        val mic = me.audio
        screen.click(R.id.btnMic)
        settle { me.audio != mic }
        assertEquals(mic == 1, screen.view(R.id.btnMic).isSelected)
        assertEquals(mic == 1, host.awaitFrame(MeetingRelay.MUTE_SELF)!!.data.getBoolean("mute"))
        val video = me.video
        screen.click(R.id.btnVideo)
        settle { me.video != video }
        assertEquals(video == 1, screen.view(R.id.btnVideo).isSelected)
    }

    @Test
    fun flipsTheCameraAndRotates() {
        join()
        screen.click(R.id.btnSettings)
        dialog<Fragment>("meeting_option").click(R.id.btnFlipCam)
        settle()
        // The option sheet closes itself after the flip.
        assertTrue(screen.childFragmentManager.findFragmentByTag("meeting_option") == null)
        screen.view(R.id.btnRotate).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun gridPinAndStrip() {
        join()
        // The first tap shows the grid, and the second brings the strip back.
        screen.click(R.id.btnGridView)
        settle()
        assertEquals(View.VISIBLE, screen.view(R.id.vpGrid).visibility)
        screen.click(R.id.btnGridView)
        settle()
        assertEquals("the strip is back after grid", View.VISIBLE, screen.view(R.id.peersList).visibility)
        val rows = screen.view(R.id.peersList).findViewById<RecyclerView>(R.id.rvMembers)
        // Waits until the second row is bound. It finds which of the two rows is the host, because
        // their order is not fixed, and then tapping that row pins the host and shows the unpin
        // control.
        settle { rows.findViewHolderForAdapterPosition(1) != null }
        val hostRow = (0..1).first { screen.members()[it].name == "Host" }
        rows.findViewHolderForAdapterPosition(hostRow)!!.itemView.performClick()
        settle()
        assertEquals(View.VISIBLE, screen.view(R.id.cl_unpin).visibility)
        screen.click(R.id.cl_unpin)
        settle()
        assertEquals(View.GONE, screen.view(R.id.cl_unpin).visibility)
        // Tapping the strip's action area must leave a non-empty label.
        screen.view(R.id.peersList).findViewById<View>(R.id.layoutAction).performClick()
        assertTrue(screen.view(R.id.peersList).findViewById<android.widget.TextView>(R.id.tvAction).text.isNotEmpty())
    }

    @Test
    fun viewHolderCollectedWhileTheSetIsWalkedIsSkipped() {
        // The grid and the strip keep their view holders in a WeakSet and walk it to release them.
        val holders = WeakSet<Any>()
        // `dropped` is strongly held only through the local, so once that is nulled the set's
        // entry can be collected.
        var dropped: Any? = Any()
        val kept = Any()
        holders.add(dropped!!)
        holders.add(kept)
        // Watches the object without keeping it alive, so the loop below can tell when a
        // collection has happened.
        val probe = WeakReference(dropped)
        // The iterator is made before the object is collected, so the walk has to skip an entry
        // that vanished after it began.
        val walk = holders.iterator()
        dropped = null
        // Calls the collector up to 100 times and stops once the probe is cleared.
        repeat(100) { if (probe.get() != null) System.gc() }
        assertEquals(listOf(kept), walk.asSequence().toList())
    }

    @Test
    fun raisedHandIsLoweredByTheTimer() {
        join()
        screen.click(R.id.btnRaiseHand)
        settle()
        // Raising sends enable=1. The hand is still up after 1 s and lowered once 11 more fake
        // seconds pass, which sends enable=0.
        assertEquals(1, host.awaitFrame(MeetingRelay.RAISE_HAND)!!.data.getInt("enable"))
        pass(1)
        assertTrue(screen.view(R.id.btnRaiseHand).isSelected)
        pass(11)
        assertEquals(0, host.awaitFrame(MeetingRelay.RAISE_HAND)!!.data.getInt("enable"))
        settle()
        assertFalse(screen.view(R.id.btnRaiseHand).isSelected)
    }

    @Test
    fun meetingInfoSharesAndCopiesTheLink() {
        join()
        screen.click(R.id.roomInfoClickable)
        val info = dialog<Fragment>("meeting_info_in_meeting")
        info.click(R.id.btnShareMeetingInfo)
        // Sharing goes through a chooser, so the text is in the wrapped EXTRA_INTENT. It must
        // contain the room name, the password and the first four characters of the room id.
        val text = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, listOf("Stand-up", "654321", room.id.take(4)).all { it in text })
        info.click(R.id.btnCopyLink)
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()
        // The copied link must be non-empty and part of the shared text.
        assertTrue(clip, clip.isNotEmpty() && clip in text)
    }

    @Test
    fun memberListShowsEveryone() {
        join()
        screen.click(R.id.btnMemberList)
        val list = dialog<Fragment>("member_list")
        val rows = list.view(R.id.rvMembers) as RecyclerView
        // Two rows, the host and the app's peer; the list button stays selected while the list is
        // open.
        settle { rows.adapter?.itemCount == 2 }
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue(screen.view(R.id.btnMemberList).isSelected)
    }

    @Test
    fun leaveQueuesTheLogAndReturnsHome() {
        join()
        screen.click(R.id.btnEndCall)
        dialog<Fragment>("ParticipantLeaveMeeting").click(R.id.btnLeave)
        settle { current() is HomeFragment }
        assertTrue(current() is HomeFragment)
        // Leaving calls /room/leave, tells the host the reason "leave", stops MeetingService and
        // queues log-upload work tagged with the worker's class name.
        assertTrue("/room/leave" in backend.state.requestLog)
        assertEquals("leave", host.awaitFrame(MeetingRelay.PEER_LEFT)!!.data.getString("reason"))
        assertEquals(MeetingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val work = androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(UploadLogWorker::class.java.name).get()
        assertTrue(work.toString(), work.isNotEmpty())
    }

    @Test
    fun chatShowsTheCallTimeAndBackClosesItBeforeAskingToLeave() {
        join()
        screen.click(R.id.btnChat)
        settle { screen.getChatFragment()?.view != null }
        // Robolectric's window is never shown, so the clock does not tick by itself.
        (screen.view(R.id.meeting_duration) as Chronometer).run { onChronometerTickListener.onChronometerTick(this) }
        val time = (screen.getChatFragment()!!.view(R.id.txtMeetingTime) as android.widget.TextView).text.toString()
        // For example, "(00:05)": two digits, a colon and two digits inside parentheses.
        assertTrue(time, Regex("\\(\\d\\d:\\d\\d\\)").matches(time))
        // The first back press only closes the chat, with no leave dialog. The second opens the
        // leave dialog, which `dialog()` waits for.
        activity.onBackPressedDispatcher.onBackPressed()
        settle { screen.getChatFragment() == null }
        assertTrue(screen.getChatFragment() == null && screen.childFragmentManager.findFragmentByTag("ParticipantLeaveMeeting") == null)
        activity.onBackPressedDispatcher.onBackPressed()
        dialog<Fragment>("ParticipantLeaveMeeting")
    }
}

/** What the others in the room do reaches the call screen. */
class MeetingEventsTest : MeetingScreenTest() {
    /**
     * The view model's current meeting state; `!!` throws if the live data has no value yet.
     */
    private val state get() = MeetingFragment.getViewModelFrom(screen).meetingStateLiveData.value!!

    @Test
    fun othersJoinMuteRaiseHandAndLeave() {
        join()
        // A third client joins with the same password and announces as "Carol". From here on `me`
        // would throw, because two peers are not the host.
        val carol = BackendClient().apply { loginGuest(); join(host.roomId, "654321", "Carol"); openSocket(); announce("Carol") }
        settle { screen.members().size == 3 }
        assertTrue(screen.members().any { it.name == "Carol" })
        carol.send(MeetingRelay.MUTE_SELF, MeetingRelay.MIC, JSONObject().put("mute", true))
        // Waits until the view model's member list shows Carol's audio as off.
        settle { state.data.listMembers.single { it.name == "Carol" }.audio == false }
        assertFalse(state.data.listMembers.single { it.name == "Carol" }.audio)
        carol.send(MeetingRelay.RAISE_HAND, 0, JSONObject().put("enable", 1))
        // Carol's raised hand appears as the partner raise-hand entry that carries her peer id.
        settle { state.partnerRaiseHand?.peerId == carol.peerId }
        assertTrue(state.partnerRaiseHand!!.isRaiseHand)
        // Leaving and closing Carol brings the strip back to two rows.
        carol.leave()
        carol.close()
        settle { screen.members().size == 2 }
        assertEquals(2, screen.members().size)
    }

    @Test
    fun hostMutesMe() {
        join()
        // The host mutes the app's peer by id; the screen shows its dialog and marks the mic as
        // muted.
        host.send(MeetingRelay.HOST_MUTE, MeetingRelay.MIC, JSONObject().put("receiver", me.id).put("mute", true))
        dialog<Fragment>("DialogHostMuteYou")
        assertTrue(screen.view(R.id.btnMic).isSelected)
    }

    @Test
    fun hostEndsTheMeeting() {
        join()
        // With enable=false the app leaves the room on its own, calling /room/leave, and shows the
        // ended dialog.
        host.send(MeetingRelay.HOST_SWITCH, 0, JSONObject().put("enable", false))
        dialog<Fragment>("LeaveMeetingByHostEnded")
        assertTrue("/room/leave" in backend.state.requestLog)
    }

    @Test
    fun hostHandsTheMeetingToMe() {
        join()
        host.send(MeetingRelay.TRANSFER_HOST, 0, JSONObject().put("userId", me.userId).put("oldUserId", host.userId).put("newUserId", me.userId))
        val notice = screen.view(R.id.notificationView) as android.view.ViewGroup
        // Joins the text of the notification view's direct TextView children with ", ". The
        // equality below therefore holds only when the transfer message is the only text shown.
        val text = { (0 until notice.childCount).map { notice.getChildAt(it) }.filterIsInstance<android.widget.TextView>().joinToString { it.text } }
        settle { app.getString(R.string.notification_host_transfer_to_you) in text() }
        assertEquals(app.getString(R.string.notification_host_transfer_to_you), text())
    }

    @Test
    fun hostKicksMe() {
        join()
        // The test passes once the kicked dialog appears; `dialog()` fails the cast if it never
        // does.
        host.send(MeetingRelay.HOST_KICK, 0, JSONObject().put("receiver", me.id).put("ban", 0))
        dialog<Fragment>("HostKickedMe")
    }
}
