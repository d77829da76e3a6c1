/*
 * Exercises a meeting's chat end to end from the launcher activity, against a StandInBackend
 * started for each test, with a second participant driven through a BackendClient on the socket.
 * startMeeting signs in, creates a meeting and waits until the other client is a member. Tests
 * then open the chat, send or receive messages, and compare the chat view model's message list
 * with what backend.state stored and relayed. stopApp closes the client, stops Koin and the
 * backend, and clears stored preferences, so the next test starts signed out.
 */
package com.ralravel.zavi.ui.screen.chat

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.chat.MessageAdapter.MessageItem.MessageStatus
import app.chat.MessageAdapter.MessageItem.TextMessage
import app.chat.option.ChatOptionFragment
import app.data.repository.MeetingRepository
import app.meeting.viewmodel.MeetingViewModel
import app.model2.Result
import app.prefs2.PreferenceFacade
import app.prefs2.PreferencesHolder
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendClient
import stub.backend.Peer
import stub.backend.StandInBackend
import vn.com.vng.zavi.R
import java.io.File
import java.time.Duration

/** The chat of a meeting created from the app's start, with Bob as a second participant on the socket. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private lateinit var backend: StandInBackend
    private lateinit var activity: ZaviMainActivity
    private lateinit var meeting: MeetingFragment
    private lateinit var bob: BackendClient
    /**
     * single(): every test works in the one meeting that startMeeting creates.
     */
    private val room get() = backend.state.rooms.values.single()
    /**
     * The app's own peer is the room owner's, since the app created the room.
     */
    private val me: Peer get() = room.peers.values.single { it.userId == room.ownerId }
    private val chat get() = meeting.childFragmentManager.findFragmentByTag("ChatFragment") as ChatFragment
    /**
     * Empty while the list is still loading or is not a Success, so waits on texts keep polling
     * instead of throwing.
     */
    private val items get() = (chat.viewModel.messagesLiveData.value as? Result.Success)?.data.orEmpty()
    /**
     * Only text messages, in the order the chat lists them.
     */
    private val texts get() = items.filterIsInstance<TextMessage>()

    @Before
    fun startBackend() {
        backend = StandInBackend().start()
    }

    @After
    fun stopApp() {
        // bob is set only once startMeeting reaches the join, so a test that fails earlier skips
        // the close.
        if (::bob.isInitialized) bob.close()
        stopKoin()
        backend.close()
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // test. The static PreferencesHolder.instance is also replaced, or it would keep this
        // test's facade.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        PreferencesHolder.instance = PreferenceFacade(null)
    }

    /**
     * Each turn advances the main looper's clock by 5 ms and sleeps 5 ms, so delayed posts such as
     * send timeouts fall due. It runs until until() holds or seconds × 1000 ms pass; settle(30)
     * allows 30 000 ms. It returns nothing, so callers check the outcome afterwards.
     */
    private fun settle(seconds: Long = 15, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The fragment the navigation host shows in the activity's container.
     */
    private fun screen(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** From the launcher: sign in with the third-party account, create a meeting; Bob joins it. */
    private fun startMeeting() {
        val app = RuntimeEnvironment.getApplication()
        // Granted on the shadow application before launch, so permission checks for the camera,
        // the microphone and storage succeed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Creates the androidx startup provider under its authority, so its initializers run
        // before the activity.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        activity = Robolectric.buildActivity(ZaviMainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The launcher routes to sign-in while no one is signed in; that screen is checked by its
        // class name.
        settle { screen()?.javaClass?.simpleName == "AuthFragment" }
        screen()!!.click(R.id.btnLogin)
        settle { screen() is HomeFragment }
        val home = screen()!!
        home.click(R.id.btnCreateRoom)
        // The create dialog is a child of home and is ready only once it has a view.
        settle { home.childFragmentManager.findFragmentByTag("create")?.view != null }
        (home.childFragmentManager.findFragmentByTag("create") as Fragment).click(R.id.btnCreate)
        settle { (screen() as? MeetingFragment)?.view != null }
        meeting = screen() as MeetingFragment
        val vm = meeting.getViewModel(MeetingViewModel::class)
        // Waits for the app's socket on the backend, so the second client joins a meeting the app
        // is already connected to.
        settle { room.peers.values.any { it.socket != null } }
        bob = BackendClient().apply { loginPassword("bob", "bob-pass"); join(room.id, room.password, "Bob"); openSocket() }
        // Ready only once the app's own member list shows the second client.
        settle { vm.meetingStateLiveData.value?.data?.listMembers.orEmpty().any { it.userId == bob.userId } }
    }

    private fun members() = meeting.getViewModel(MeetingViewModel::class).meetingStateLiveData.value?.data?.listMembers.orEmpty()

    private fun openChat(): ChatFragment {
        meeting.click(R.id.btnChat)
        // Waits for the first load of history, not just for the fragment.
        settle { (meeting.childFragmentManager.findFragmentByTag("ChatFragment") as? ChatFragment)?.viewModel?.isMessageLoaded == true }
        return chat
    }

    private fun send(text: String) {
        chat.requireView().findViewById<EditText>(R.id.edtInputMessage).setText(text)
        chat.click(R.id.btnSendMessage)
        // Runs the click's main-thread work. The send finishes later, so callers wait on the
        // status.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The statuses the message with this text passes through, in order. */
    private fun statusesOf(text: String): List<MessageStatus> {
        val seen = mutableListOf<MessageStatus>()
        chat.viewModel.messagesLiveData.observeForever { result ->
            val status = (result as? Result.Success)?.data?.filterIsInstance<TextMessage>()?.lastOrNull { it.content == text }?.status
            if (status != null && status != seen.lastOrNull()) seen.add(status)
        }
        return seen
    }

    /** Clicks a view in the row that shows the message with this text. */
    private fun clickInRow(text: String, id: Int) {
        val rows = chat.requireView().findViewById<RecyclerView>(R.id.rvMessage)
        // The row's position in the view model's list. The RecyclerView is scrolled there so that
        // a view holder is bound before the click.
        val position = items.indexOfFirst { it is TextMessage && it.content == text }
        rows.scrollToPosition(position)
        settle { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Relayed frames with command 552 addressed to that peer, from which the tests read chat
     * deliveries.
     */
    private fun chatFramesTo(peer: Peer) = room.relayed.filter { it.cmd == 552 && it.toPeerId == peer.id }

    @Test
    fun openingTheChatLoadsTheUsersTheHistoryAndOlderPagesOnScrollUp() {
        startMeeting()
        // One page holds twelve; the chat asks for the page before when its tenth row from the top is bound.
        backend.state.pageSize = 12
        val sent = (1..30).map { "m$it" }
        // One at a time, so no two share a timestamp.
        sent.forEachIndexed { i, text -> Thread.sleep(2); bob.chat(text, clientMsgId = i + 1L); settle { room.messages.size == i + 1 } }
        openChat()
        // Opening the chat requested both the user list and the stored history.
        assertTrue(backend.state.requestLog.containsAll(listOf("/room/users", "/msg/getoffline")))
        // Scrolled up past the second page, down to the first message. A page asked for while
        // another is on its way is not asked again, so at the top the user scrolls down and up again.
        val rows = chat.requireView().findViewById<RecyclerView>(R.id.rvMessage)
        // Each turn scrolls up 150 px, or down 3000 px once the top is reached, so the top rows
        // are bound again and the next page is requested. With 30 messages and pages of 12, this
        // takes three pages: 12, 12 and 6.
        settle { rows.scrollBy(0, if (rows.canScrollVertically(-1)) -150 else 3000); texts.size == 30 }
        // All 30 arrive in the order they were sent, oldest first.
        assertEquals(sent, texts.map { it.content })
        assertEquals("Bob", texts[0].sender.name)
    }

    @Test
    fun aSentMessageShowsAsSendingThenSentAndReachesTheOther() {
        startMeeting()
        openChat()
        val statuses = statusesOf("hello")
        // An empty send adds nothing: only hello's statuses are recorded, and the room gets one
        // message.
        send("")
        send("hello")
        settle { statuses.lastOrNull() == MessageStatus.SENT }
        assertEquals(listOf(MessageStatus.SENDING, MessageStatus.SENT), statuses)
        assertEquals(listOf("hello"), room.messages.map { it.text })
        // Exactly one chat frame from the app's user reached the second client, and it carries the
        // sent text.
        val received = chatFramesTo(room.peers.getValue(bob.peerId)).single { it.payload.getString("fromId") == me.userId }
        assertEquals("hello", received.payload.getJSONObject("msg").getJSONObject("data").getString("text"))
    }

    @Test
    fun aMessageWithNoAnswerFailsAfterTheRetryTimeout() {
        startMeeting()
        openChat()
        backend.state.chatDown = true
        val statuses = statusesOf("lost")
        send("lost")
        settle(30) { statuses.lastOrNull() == MessageStatus.FAIL }
        assertEquals(listOf(MessageStatus.SENDING, MessageStatus.FAIL), statuses)
    }

    @Test
    fun aFailedMessageIsRetriedOrDeleted() {
        startMeeting()
        openChat()
        backend.state.chatDown = true
        send("again")
        send("drop")
        // Both sends fail before the service comes back.
        settle(30) { texts.count { it.status == MessageStatus.FAIL } == 2 }
        backend.state.chatDown = false
        // The retry goes out with the service back up and ends as SENT.
        clickInRow("again", R.id.btnRetry)
        settle { texts.any { it.content == "again" && it.status == MessageStatus.SENT } }
        clickInRow("drop", R.id.btnDelete)
        settle { texts.none { it.content == "drop" } }
        // The deleted message leaves the list. Only the retried one reached the room.
        assertEquals(listOf("again" to MessageStatus.SENT), texts.map { it.content to it.status })
        assertEquals(listOf("again"), room.messages.map { it.text })
    }

    @Test
    fun aPrivateMessageReachesOnlyItsRecipientAndNotOneWhoLeft() {
        startMeeting()
        // A third participant, who must appear in the app's member list before the chat opens.
        val alice = BackendClient().apply { loginPassword("alice", "alice-pass"); join(room.id, room.password, "Alice"); openSocket() }
        settle { members().any { it.userId == alice.userId } }
        openChat()
        chat.click(R.id.txtTarget)
        settle { chat.childFragmentManager.findFragmentByTag("receiver_picker")?.view != null }
        val picker = chat.childFragmentManager.findFragmentByTag("receiver_picker")!!
        // Everyone comes first, then the members in the order they joined.
        assertEquals(listOf("Everyone", "Bob", "Alice"), chat.viewModel.receiversLiveData.value!!.map { it.name })
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.rvReceivers)
        // Row 1 is the second client, just below Everyone.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle { chat.viewModel.receiversLiveData.value!!.single { it.isSelected }.name == "Bob" }
        send("only bob")
        settle { texts.any { it.status == MessageStatus.SENT } }
        // The stored message is addressed to the second client alone.
        assertEquals(listOf(bob.userId), room.messages.single().toIds)
        assertEquals(1, chatFramesTo(room.peers.getValue(bob.peerId)).size)
        assertTrue(chatFramesTo(room.peers.getValue(alice.peerId)).isEmpty())

        // Bob leaves while still picked: the leave's state carries the list without him, so the
        // pick falls back to everyone and nothing more is addressed to him.
        bob.leave()
        settle { chat.viewModel.receiversLiveData.value!!.single { it.isSelected }.name == "Everyone" }
        send("after bob")
        settle { room.messages.size == 2 }
        // A message to everyone is stored with an empty list of recipients.
        assertEquals(emptyList<String>(), room.messages.last().toIds)
        alice.close()
    }

    @Test
    fun theOthersMessagesShowInTheOpenChatOrMarkTheClosedOneAndTheirIdsAreStored() {
        startMeeting()
        // The start's catch-up checks for new messages; a check that answers after the chat is read
        // would mark it again, so it is let finish first.
        settle(2) { false }
        bob.chat("while closed")
        // The dot comes with the mark once its animation has started.
        settle { meeting.requireView().findViewById<View>(R.id.viewNewMessage).visibility == View.VISIBLE }
        // A selected chat button is the closed chat's unread mark.
        assertTrue(meeting.requireView().findViewById<View>(R.id.btnChat).isSelected)
        openChat()
        // Opened, the chat is read: the mark goes.
        assertFalse(meeting.requireView().findViewById<View>(R.id.btnChat).isSelected)
        assertEquals(View.GONE, meeting.requireView().findViewById<View>(R.id.viewNewMessage).visibility)
        bob.chat("while open")
        settle { texts.any { it.content == "while open" } }
        assertEquals(listOf("while closed", "while open"), texts.map { it.content })
        val dao = KoinJavaComponent.get(MeetingRepository::class.java).meetingRoomDao
        // The last-seen ids are written to the local room table later, so the row is polled before
        // being read.
        settle { dao.findByIdsAndUid(listOf(room.id), me.userId).single().lastMsgId == room.messages.last().msgId }
        val stored = dao.findByIdsAndUid(listOf(room.id), me.userId).single()
        assertEquals(room.messages.last().msgId, stored.lastMsgId)
        // The stored last action id matches the room's last action.
        assertEquals(room.actions.last().actionId, stored.lastActionId)
    }

    @Test
    fun savingTheChatWritesTheTranscriptToDownloads() {
        startMeeting()
        bob.chat("keep this")
        openChat()
        chat.click(R.id.btnSetting)
        settle { chat.childFragmentManager.findFragmentByTag("chat_setting")?.view != null }
        (chat.childFragmentManager.findFragmentByTag("chat_setting") as ChatOptionFragment).click(R.id.btnSaveMessage)
        // The transcript goes to a Zavi folder inside the public Downloads directory.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Zavi")
        settle { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.messages_saved_at_folder) }
        assertTrue(backend.state.requestLog.contains("/msg/download"))
        // single() asserts that the folder holds exactly one file after the save.
        val file = folder.listFiles()!!.single()
        // The file name starts with Chat_ and the room's name.
        assertTrue(file.name, file.name.startsWith("Chat_${room.name}_"))
        assertTrue(file.readText().contains("Bob: keep this"))
        assertEquals(chat.getString(R.string.messages_saved_at_folder), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun afterAReconnectTheChatCatchesUpWithWhatItMissed() {
        startMeeting()
        openChat()
        bob.chat("seen")
        settle { texts.isNotEmpty() }
        // The app's socket is away while Bob writes, so the relay passes it by.
        val socket = me.socket
        me.socket = null
        bob.chat("missed")
        settle { room.messages.size == 2 }
        // Restored before the catch-up, so frames sent to the app reach it again.
        me.socket = socket
        // What the meeting screen runs when its socket is authenticated again.
        chat.viewModel.viewModelScope.launch { chat.viewModel.onReconnect() }
        settle { texts.size == 2 }
        assertEquals(listOf("seen", "missed"), texts.map { it.content })
        // The catch-up left a relayed frame with command 550 addressed to the app's peer.
        assertTrue(room.relayed.any { it.cmd == 550 && it.toPeerId == me.id })
    }
}
