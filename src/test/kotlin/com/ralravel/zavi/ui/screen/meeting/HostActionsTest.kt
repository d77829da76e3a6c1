/*
 * Exercises the meeting host's controls end to end. Each test first launches the main activity
 * from the launch intent, signs in, creates a meeting from home and waits for the meeting screen.
 * Then a BackendClient signs in as bob, joins, opens a socket and announces himself. Every action
 * is clicked through the host's dialogs and checked three ways: the frames bob receives through
 * awaitFrame, the room the backend keeps as mine, and the member list in the meeting view model.
 * closeBob shuts bob's client after each test.
 */
package com.ralravel.zavi.ui.screen.meeting

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendClient
import stub.backend.MeetingRelay
import vn.com.vng.zavi.R

/** The host's controls, on a meeting the signed-in user created from home, with Bob on the socket. */
class HostActionsTest : MeetingScreenTest() {
    private lateinit var bob: BackendClient
    /**
     * The user's meeting is every backend room except the one whose id is host.roomId; single
     * fails if there is not exactly one.
     */
    private val mine get() = backend.state.rooms.values.single { it.id != host.roomId }
    /**
     * The peer of mine whose user is the room's current owner.
     */
    private val owner get() = mine.peers.values.single { it.userId == mine.ownerId }
    private val vm get() = MeetingFragment.getViewModelFrom(screen)
    /**
     * Members from the view model's current meeting state, or an empty list while there is none.
     */
    private fun members() = vm.meetingStateLiveData.value?.data?.listMembers.orEmpty()
    private val bobMember get() = members().single { it.userId == bob.userId }

    /** From the launcher: sign in, create a meeting from home, and Bob joins it. */
    private fun create() {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WAKE_LOCK)
        // Runs the androidx startup provider before the activity is built, so whatever it
        // initializes is ready for the launch.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Started from the package's launch intent, as if from the launcher.
        activity = Robolectric.buildActivity(ZaviMainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The login button is clicked once that screen's view exists, and home must follow before
        // a meeting can be created.
        settle { current()?.view?.findViewById<android.view.View>(R.id.btnLogin) != null }
        current()!!.click(R.id.btnLogin)
        settle { current() is HomeFragment }
        val home = current()!!
        home.click(R.id.btnCreateRoom)
        // The create dialog is submitted with its prefilled values.
        dialog<Fragment>("create", home).click(R.id.btnCreate)
        settle { (current() as? MeetingFragment)?.view != null }
        screen = current() as MeetingFragment
        // bob joins only after the host's peer has a socket, so the host is connected before he
        // arrives.
        settle { mine.peers.values.any { it.socket != null } }
        // bob signs in with a password, joins with the room's id and password as Bob, opens his
        // socket and announces; the screen must then list two members.
        bob = BackendClient().apply { loginPassword("bob", "bob-pass"); join(mine.id, mine.password, "Bob"); openSocket(); announce("Bob") }
        settle { screen.members().size == 2 }
    }

    @After
    fun closeBob() {
        // bob is set only if create got that far, so the check keeps a failed setup from touching
        // an unset lateinit.
        if (::bob.isInitialized) bob.close()
    }

    /** Opens the member list and Bob's options. */
    private fun bobOptions(): Fragment {
        screen.click(R.id.btnMemberList)
        // Rows are bound asynchronously, so this waits until there are two and row 1 has a holder.
        val rows = dialog<Fragment>("member_list").view(R.id.rvMembers) as RecyclerView
        settle { rows.adapter?.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        // Row order is not assumed: Bob's row is whichever of the first two members is named Bob.
        val row = (0..1).first { screen.members()[it].name == "Bob" }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<android.view.View>(R.id.imgMore).performClick()
        return dialog("member_option")
    }

    @Test
    fun mutesBobsMicAndCamera() {
        create()
        bobOptions().click(R.id.btnMute)
        // awaitFrame yields null if no HOST_MUTE frame reaches bob, which assertNotNull reports;
        // the mic mute carries MIC and the later camera mute carries CAMERA.
        val mute = bob.awaitFrame(MeetingRelay.HOST_MUTE)
        assertNotNull(mute)
        assertEquals(MeetingRelay.MIC, mute!!.subCmd)
        // The host's own list must then show Bob's audio as false, and later his video.
        settle { bobMember.audio == false }
        assertFalse(bobMember.audio!!)
        bobOptions().click(R.id.btnOffCamera)
        assertEquals(MeetingRelay.CAMERA, bob.awaitFrame(MeetingRelay.HOST_MUTE)!!.subCmd)
        settle { bobMember.video == false }
        assertFalse(bobMember.video!!)
    }

    /** Bob's kick from his options through the kick dialog; the host's list and the stand-in lose him. */
    private fun kickBob(ban: Boolean) {
        create()
        val bobId = bob.peerId
        bobOptions().click(R.id.btnKick)
        val kick = dialog<Fragment>("host_kick")
        (kick.view(R.id.checkboxBan) as com.ralravel.zavi.ui.widget.view.ZaviCheckBox).isChecked = ban
        kick.click(R.id.btnKick)
        // The kick frame's ban field is 1 when the ban box was ticked and 0 otherwise.
        assertEquals(if (ban) 1 else 0, bob.awaitFrame(MeetingRelay.HOST_KICK)!!.data.getInt("ban"))
        // Alone, the host's strip empties; the member state keeps only the host.
        settle { members().size == 1 }
        assertEquals(listOf(owner.name), members().map { it.name })
        // The backend records bob's peer id as kicked either way, and his user id as banned only
        // when ban is true.
        assertTrue(bobId in mine.kickedPeers)
        assertEquals(ban, bob.userId in mine.banned)
    }

    @Test
    fun kicksBob() = kickBob(ban = false)

    @Test
    fun kicksAndBansBob() = kickBob(ban = true)

    @Test
    fun mutesEveryone() {
        create()
        screen.click(R.id.btnSettings)
        dialog<Fragment>("meeting_option_host").click(R.id.btnMuteAll)
        // Mute all must be relayed through the room, reach bob, and leave bob's peer audio at 0 in
        // the backend.
        settle { mine.relayed.any { it.cmd == MeetingRelay.HOST_MUTE_ALL } }
        assertNotNull(bob.awaitFrame(MeetingRelay.HOST_MUTE_ALL))
        assertEquals(0, mine.peers.getValue(bob.peerId).audio)
    }

    @Test
    fun locksAndUnlocksTheRoom() {
        create()
        screen.click(R.id.btnSettings)
        val options = dialog<Fragment>("meeting_option_host")
        // Locking must call /room/lock and turn the switch on; while it is locked another
        // account's join fails with -110, and once unlocked the same join returns 0.
        options.click(R.id.btnLockMeeting)
        settle { mine.locked && (options.view(R.id.switchLockMeeting) as android.widget.Switch).isChecked }
        assertTrue("/room/lock" in backend.state.requestLog)
        assertTrue((options.view(R.id.switchLockMeeting) as android.widget.Switch).isChecked)
        val carol = BackendClient().apply { loginPassword("alice", "alice-pass") }
        assertEquals(-110, carol.join(mine.id, mine.password, "Alice").err)
        options.click(R.id.switchLockMeeting)
        settle { !mine.locked && !(options.view(R.id.switchLockMeeting) as android.widget.Switch).isChecked }
        assertFalse(mine.locked)
        assertEquals(0, carol.join(mine.id, mine.password, "Alice").err)
        // This second client is closed here because closeBob closes only bob.
        carol.close()
    }

    @Test
    fun endsTheMeetingForEveryone() {
        create()
        screen.click(R.id.btnEndCall)
        dialog<Fragment>("host_leave_meeting").click(R.id.btnEnd)
        // bob must receive MEETING_ENDED, with 15_000 passed to awaitFrame; the host then returns
        // home and the backend logs /room/end.
        assertNotNull(bob.awaitFrame(MeetingRelay.MEETING_ENDED, 15_000))
        settle { current() is HomeFragment }
        assertTrue(current() is HomeFragment)
        assertTrue(mine.ended)
        // The whole request log is the failure message, so a missing /room/end shows what was sent
        // instead.
        assertTrue(backend.state.requestLog.toString(), "/room/end" in backend.state.requestLog)
    }

    @Test
    fun handsOverTheHostAndLeaves() {
        create()
        screen.click(R.id.btnEndCall)
        // Leave is chosen only after Bob's member entry has a nonzero type.
        settle { members().any { it.userId == bob.userId && it.type != 0 } }
        dialog<Fragment>("host_leave_meeting").click(R.id.btnLeave)
        val transfer = dialog<Fragment>("TransferHostDialog")
        val rows = transfer.view(R.id.rvMembers) as RecyclerView
        settle { rows.findViewHolderForAdapterPosition(0) != null }
        // Picking the first row must enable Grant; the transfer frame must name bob as newUserId,
        // the backend must make him owner, and the host leaves through /room/leave.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle { transfer.view(R.id.btnGrant).isEnabled }
        transfer.click(R.id.btnGrant)
        settle { mine.relayed.any { it.cmd == MeetingRelay.TRANSFER_HOST } }
        assertEquals(bob.userId, bob.awaitFrame(MeetingRelay.TRANSFER_HOST)!!.data.getString("newUserId"))
        assertEquals(bob.userId, mine.ownerId)
        settle { current() is HomeFragment }
        assertTrue(current() is HomeFragment)
        assertTrue("/room/leave" in backend.state.requestLog)
    }

    @Test
    fun setsWhoMayChat() {
        create()
        screen.click(R.id.btnChat)
        settle { screen.childFragmentManager.findFragmentByTag("ChatFragment")?.view != null }
        val chat = screen.childFragmentManager.findFragmentByTag("ChatFragment")!!
        chat.click(R.id.btnSetting)
        // Host only must set allowParticipantChat to 2 and relay a CHAT_PERMISSION frame with
        // status 2 to bob.
        dialog<Fragment>("chat_setting", chat).click(R.id.radioHostOnly)
        settle { mine.relayed.any { it.cmd == MeetingRelay.CHAT_PERMISSION && it.toPeerId == bob.peerId } }
        assertEquals(2, mine.setting.allowParticipantChat)
        assertEquals(2, mine.relayed.last { it.cmd == MeetingRelay.CHAT_PERMISSION && it.toPeerId == bob.peerId }.payload.getInt("status"))
        // Reopened, the options show the host's choice and send nothing.
        val sent = mine.relayed.count { it.cmd == MeetingRelay.CHAT_PERMISSION }
        dialog<Fragment>("chat_setting", chat).click(R.id.imgClose)
        // Waits for the closed dialog to leave the chat's manager, so reopening shows a new one
        // under the same tag.
        settle { chat.childFragmentManager.findFragmentByTag("chat_setting") == null }
        chat.click(R.id.btnSetting)
        assertTrue((dialog<Fragment>("chat_setting", chat).view(R.id.radioHostOnly) as android.widget.RadioButton).isChecked)
        // Lets queued work run, so any frame the reopened options sent would be caught by the
        // count that follows.
        settle()
        assertEquals(sent, mine.relayed.count { it.cmd == MeetingRelay.CHAT_PERMISSION })
        assertEquals(2, mine.setting.allowParticipantChat)
    }
}
