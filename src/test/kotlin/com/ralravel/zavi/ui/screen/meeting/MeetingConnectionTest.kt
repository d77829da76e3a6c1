/*
 * Drives a joined call through socket loss, the retry-or-leave dialog, picture-in-picture and the
 * notification's content intent, using the join, settle and pass helpers of MeetingScreenTest.
 * Each test starts with join(). It then disturbs the app's connection, either through the view
 * model's reconnect use case or through the relay's Peer record for the app. It waits with settle
 * until the view model, the relay or the backend's request log shows the outcome. dropSocket
 * returns the socket it is about to break, and newSocket later compares the relay's current socket
 * against that object.
 */
package com.ralravel.zavi.ui.screen.meeting

import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment
import app.chat.MessageAdapter.MessageItem.TextMessage
import app.meeting.viewmodel.MeetingMainState.MeetingEvent
import app.model2.Result
import com.ralravel.zavi.service.MeetingService
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.home.HomeFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.backend.MeetingRelay
import vn.com.vng.zavi.R

/** A lost connection, picture-in-picture, and the way back from the notification. */
class MeetingConnectionTest : MeetingScreenTest() {
    /**
     * Read afresh on each use, so it follows screen after join() has assigned it; using it before
     * join() fails on the uninitialised lateinit.
     */
    private val vm get() = MeetingFragment.getViewModelFrom(screen)

    /** The app's socket breaks; past the session's 45 s window when late is set. */
    private fun dropSocket(late: Boolean = false) = me.socket!!.also {
        // The Peer's socket is captured by also before anything changes, so callers get back the
        // connection that is about to break.
        val session = vm.reconnectMeetingUseCase.inMeetingRepo
        // 46_000 ms back is one second beyond the window, so the drop counts as late rather than
        // as a quick reconnect.
        if (late) session.lastEventTime = System.currentTimeMillis() - 46_000
        session.socketClient!!.webSocket!!.cancel()
    }

    /**
     * True only once the relay holds a socket for the app that is a different object from old; a
     * null socket, as while it is away, counts as not yet reconnected.
     */
    private fun newSocket(old: Any) = me.socket.let { it != null && it !== old }

    @Test
    fun lostSocketReconnects() {
        join()
        val seen = ArrayList<MeetingEvent>()
        // observeForever keeps recording every emission for the rest of the test, including those
        // that arrive while settle idles the main looper.
        vm.meetingStateLiveData.observeForever { seen.add(it.event) }
        val old = dropSocket()
        // Waits for both the event and a distinct socket, since RECONNECT can be emitted before
        // the relay has registered the new connection.
        settle { MeetingEvent.RECONNECT in seen && newSocket(old) }
        // Filtering ignores any other state changes in between, but the order must still be lost
        // first, then reconnect.
        assertEquals(listOf(MeetingEvent.LOST_CONNECTION, MeetingEvent.RECONNECT),
            seen.filter { it == MeetingEvent.LOST_CONNECTION || it == MeetingEvent.RECONNECT })
        // A hand raised by the host after the reconnect proves that the new socket receives relay
        // frames.
        host.send(MeetingRelay.RAISE_HAND, 0, JSONObject().put("enable", 1))
        settle { vm.meetingStateLiveData.value!!.partnerRaiseHand?.peerId == host.peerId }
        assertTrue(vm.meetingStateLiveData.value!!.partnerRaiseHand!!.isRaiseHand)
    }

    @Test
    fun aQuickReconnectCatchesTheOpenChatUp() {
        join()
        screen.click(R.id.btnChat)
        settle { screen.getChatFragment()?.viewModel?.isMessageLoaded == true }
        val chat = screen.getChatFragment()!!
        val texts = { (chat.viewModel.messagesLiveData.value as? Result.Success)?.data.orEmpty().filterIsInstance<TextMessage>().map { it.content } }
        host.chat("seen")
        settle { texts().isNotEmpty() }
        // The relay passes the app by while it is away; its socket then reopens within the window.
        val socket = me.socket
        // With me.socket null the relay has nowhere to deliver "missed", so it is only stored in
        // room.messages, which settle waits to reach two.
        me.socket = null
        host.chat("missed")
        settle { room.messages.size == 2 }
        // The old socket is put back before dropSocket, which reads me.socket with !! and would
        // throw on null.
        me.socket = socket
        dropSocket()
        // Two texts here means the reconnect fetched the missed message, because it was never
        // delivered live.
        settle { texts().size == 2 }
        assertEquals(listOf("seen", "missed"), texts())
        // The relay must also have sent a frame with cmd 550 addressed to the app's peer id.
        assertTrue(room.relayed.any { it.cmd == 550 && it.toPeerId == me.id })
        // The chat's txtNetwork view must end hidden once it has caught up.
        assertEquals(View.GONE, chat.view(R.id.txtNetwork).visibility)
    }

    @Test
    fun pingReconnectingJoinsAgainWithTheMicAsItIsNow() {
        join()
        screen.click(R.id.btnMic) // on, after the join sheet's mic-off choice
        settle { me.audio == 1 }
        // Counted before going away, so the assertion below can demand exactly one more
        // /room/join.
        val joins = backend.state.requestLog.count { it == "/room/join" }
        me.away = true
        // Advances the main looper six seconds in 100 ms steps while the Peer is marked away;
        // settle then waits for away to clear.
        pass(6)
        settle { !me.away }
        assertEquals(joins + 1, backend.state.requestLog.count { it == "/room/join" })
        val announces = { room.relayed.filter { it.cmd == MeetingRelay.ANNOUNCE && it.toPeerId == host.peerId } }
        settle { announces().size > 1 } // the join's and the rejoin's
        // The last announce to the host must report audio 1, the mic state as switched on after
        // joining, and not the join sheet's off choice.
        assertEquals(1, announces().last().payload.getInt("audio"))
        assertEquals(1, me.audio)
    }

    @Test
    fun pastTheTimeoutOffersRetryOrLeave() {
        join()
        // late = true puts the drop past the window, so the app shows UserRetryDialog instead of
        // reconnecting on its own.
        val old = dropSocket(late = true)
        dialog<Fragment>("UserRetryDialog").click(R.id.btnRetry)
        settle { newSocket(old) }
        assertTrue(newSocket(old))
        // Retry must also dismiss the dialog.
        assertNull(screen.childFragmentManager.findFragmentByTag("UserRetryDialog"))
        dropSocket(late = true)
        dialog<Fragment>("UserRetryDialog").click(R.id.btnLeave)
        // Leave from the retry dialog still goes through the ParticipantLeaveMeeting confirmation
        // before the app heads home.
        dialog<Fragment>("ParticipantLeaveMeeting").click(R.id.btnLeave)
        settle { current() is HomeFragment }
        assertTrue("/room/leave" in backend.state.requestLog)
    }

    @Test
    fun leavingTheAppDuringTheCallGoesToPictureInPicture() {
        // Leaving the app before the call asks nothing of the call that comes later.
        join(atHome = { controller.userLeaving() })
        settle()
        // The userLeaving call made at home must not put the later call into picture-in-picture.
        assertFalse(activity.isInPictureInPictureMode)
        controller.userLeaving()
        settle()
        assertTrue(activity.isInPictureInPictureMode)
        assertEquals(View.GONE, screen.view(R.id.navView).visibility)
        // Calling onPictureInPictureModeChanged(false) by hand acts as leaving picture-in-picture,
        // after which the nav view must be visible again.
        activity.onPictureInPictureModeChanged(false, Configuration())
        settle()
        assertEquals(View.VISIBLE, screen.view(R.id.navView).visibility)
    }

    @Test
    fun notificationBringsBackTheMeeting() {
        join()
        // Builds the service from the intent the join started it with and runs onStartCommand, so
        // that its foreground notification exists.
        val service = Robolectric.buildService(MeetingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // savedIntent unwraps the notification's PendingIntent to the Intent it would launch.
        val open = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        controller.userLeaving()
        // Delivering that intent to the running activity through newIntent must keep the same
        // MeetingFragment on top.
        controller.newIntent(open)
        settle()
        assertSame("the running call screen, not a second one", screen, current())
        // An activity started anew by the notification opens the call screen.
        activity = Robolectric.buildActivity(ZaviMainActivity::class.java, open).setup().get()
        settle { current() is MeetingFragment }
        assertTrue(current() is MeetingFragment)
    }
}
