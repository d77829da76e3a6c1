/*
 * Checks home's card of latest meetings, the full meeting list dialog, and what deleting or ending
 * a meeting does to both the backend rooms and the cache read through MeetingRepository. Rooms are
 * made before startHome with short sleeps between them, so creation times differ and the
 * newest-first order is fixed. Loading, deleting and ending all finish asynchronously, so each
 * step waits with settle before asserting. The last test sets the backend's checkUpdate and
 * fetches guest init data anew to see which update alert home raises.
 */
package com.ralravel.zavi.ui.screen.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.MeetingRepository
import app.dialog.MeetingEndedDialog
import app.listmeeting.work.MeetingListDialog
import app.meeting.info.InfoMeetingDialog
import app.model2.MessageListener
import app.update.alert.UpdateAlertDialog
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import vn.com.vng.zavi.R

/** The home card and the meeting list against the stand-in backend. */
class HomeMeetingsTest : HomeScreenTest() {
    /**
     * Both getters look the view up again on each access rather than keeping a reference.
     */
    private val rvCard get() = card.findViewById<RecyclerView>(R.id.rvMeetings)
    private val card get() = home.requireView().findViewById<ZaviCardMeeting>(R.id.cardMeeting)
    /**
     * Takes only the first emission of the repository's meeting flow for the user, blocking in
     * await until it arrives.
     */
    private fun cached() = await { getKoin().get<MeetingRepository>().getMeetings(0, 99, me.id).first() }
    /**
     * Rows are bound asynchronously, so this waits for the holder at position i; the !! fails the
     * test if it never appeared.
     */
    private fun RecyclerView.row(i: Int): View { settle { findViewHolderForAdapterPosition(i) != null }; return findViewHolderForAdapterPosition(i)!!.itemView }

    @Test
    fun homeShowsTheUserAndFourLatestMeetingsAndTheClockTicks() {
        // Five rooms 2 ms apart; the card must show only the four newest, Meeting 4 down to
        // Meeting 1, and the cache must hold four as well.
        repeat(5) { room("Meeting $it"); Thread.sleep(2) }
        startHome()
        settle { card.adapter.itemCount == 4 }
        assertEquals(me.name, home.requireView().findViewById<ZaviAvatarView>(R.id.avatarView).userName)
        assertEquals(listOf("Meeting 4", "Meeting 3", "Meeting 2", "Meeting 1"), card.adapter.meetings.take(4).map { it.name })
        assertEquals(4, cached().size)

        // A room made after home loaded shows only once pause and resume make home reload, and
        // then it heads the card.
        room("Later")
        controller.pause().resume()
        settle { card.adapter.meetings.firstOrNull()?.name == "Later" }
        assertEquals("Later", card.adapter.meetings.first().name)

        // Clearing the clock first lets settle see when the TIME_TICK broadcast rewrote it in H:mm
        // form.
        val time = card.findViewById<TextView>(R.id.tvTime).apply { text = "" }
        activity.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        settle { time.text.isNotEmpty() }
        assertEquals(SimpleDateFormat("H:mm").format(Date()), time.text)
    }

    @Test
    fun viewAllListsEveryMeetingAndDeletesTheSelectedOnes() {
        // Five own rooms plus bob's room, which the user belongs to, make six list rows while the
        // card still stops at four.
        val mine = List(5) { room("Mine $it") }
        room("Bob's", owner = backend.state.accountByUserName("bob")!!).apply { members.add(me.id) }
        startHome()
        settle { card.adapter.itemCount == 4 }
        card.findViewById<View>(R.id.tvViewAllMeeting).performClick()
        val list = dialog<MeetingListDialog>("ListMeeting")
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvMeetings)
        settle { rows.adapter!!.itemCount == 6 }
        assertEquals(6, rows.adapter!!.itemCount)
        rows.row(0).findViewById<View>(R.id.menuDelete).performClick() // the row's own menu
        // Deleting one row through its menu drops the list to five.
        settle { rows.adapter!!.itemCount == 5 }

        // Edit mode shows a checkbox on every row; select all must count the five that are left,
        // and Delete must clear them from the backend and empty the cache.
        list.requireView().findViewById<View>(R.id.tvEditMeetings).performClick()
        assertEquals(View.VISIBLE, rows.row(0).findViewById<View>(R.id.checkbox).visibility)
        list.requireView().findViewById<View>(R.id.tvSelectAll).performClick()
        assertEquals(list.getString(R.string.selecting_count, 5), list.requireView().findViewById<TextView>(R.id.tvCount).text)
        list.requireView().findViewById<View>(R.id.btnDelete).performClick()
        settle { cached().isEmpty() }
        assertTrue(mine.none { it.id in backend.state.rooms })
        assertTrue(cached().isEmpty())
    }

    @Test
    fun aCardOrRowOpensTheInfoSheetOrTheEndedNotice() {
        // The ended room is made first and the sleep makes Live newer, so Live is row 0 and Ended
        // is row 1.
        room("Ended").ended = true
        Thread.sleep(2)
        val live = room("Live")
        startHome()
        settle { card.adapter.itemCount == 2 }
        rvCard.row(0).findViewById<View>(R.id.room_item_root).performClick()
        // A live meeting's row opens the info sheet with the meeting's id as its meetingId
        // argument.
        assertEquals(live.id, dialog<InfoMeetingDialog>("info").requireArguments().getString("meetingId"))
        rvCard.row(1).findViewById<View>(R.id.room_item_root).performClick()
        // An ended meeting instead shows MeetingEndedDialog on home's parent manager under
        // meeting_ended.
        settle { home.parentFragmentManager.findFragmentByTag("meeting_ended") != null }
        assertTrue(home.parentFragmentManager.findFragmentByTag("meeting_ended") is MeetingEndedDialog)
    }

    @Test
    fun endingOneFromTheCardOrTheSelectedFromTheListTellsTheBackend() {
        // Made 2 ms apart, so the newest, rooms[2], is card row 0.
        val rooms = List(3) { room("Mine $it").also { Thread.sleep(2) } }
        startHome()
        settle { card.adapter.itemCount == 3 }
        // Ending from row 0's menu must mark rooms[2] as ended both in the backend and in the
        // cache.
        rvCard.row(0).findViewById<View>(R.id.menuEndCall).performClick()
        settle { rooms[2].ended && cached().single { it.id == rooms[2].id }.ended }
        assertTrue(cached().single { it.id == rooms[2].id }.ended)

        // The list opened to end the user's own open meetings (forceEditing).
        MeetingListDialog.newInstance(true).show(home.childFragmentManager, "end")
        // Opened with true, the list must hold only the two meetings still open; select all and
        // Delete then end them, and the cache keeps them marked as ended.
        val list = dialog<MeetingListDialog>("end")
        settle { list.requireView().findViewById<RecyclerView>(R.id.rvMeetings).adapter!!.itemCount == 2 }
        list.requireView().findViewById<View>(R.id.tvSelectAll).performClick()
        list.requireView().findViewById<View>(R.id.btnDelete).performClick()
        settle { rooms.all { it.ended } && cached().all { it.ended } }
        assertTrue(rooms.all { it.ended } && cached().all { it.ended })
    }

    @Test
    fun deletingFromTheCardRemovesTheMeetingEverywhere() {
        val doomed = room("Doomed")
        startHome()
        settle { card.adapter.itemCount == 1 }
        // Deleting from the card's menu must remove the room from the backend and the cache, after
        // which the card empties.
        rvCard.row(0).findViewById<View>(R.id.menuDelete).performClick()
        settle { cached().isEmpty() }
        assertTrue(doomed.id !in backend.state.rooms && cached().isEmpty())
        settle { card.adapter.itemCount == 0 }
        assertEquals(0, card.adapter.itemCount)
    }

    /** A guest's home reads the init data the start last fetched, so each case fetches it anew. */
    @Test
    fun initAskingForAnUpdateShowsTheMatchingAlert() {
        // checkUpdate 1 must give an alert whose cancel button reads Later.
        backend.state.checkUpdate = 1
        await { getKoin().get<MessageListener>().getGuestInitData() }
        startHome()
        // A lambda, so each call fetches whichever alert is currently on the activity's manager
        // under UpdateAlerter.
        val alert = { dialog<UpdateAlertDialog>("UpdateAlerter", activity.supportFragmentManager) }
        assertEquals(home.getString(R.string.later), alert().requireView().findViewById<TextView>(R.id.btnCancel).text)
        alert().requireView().findViewById<View>(R.id.btnCancel).performClick()
        // checkUpdate 2 must give one whose cancel button reads Quit; pause and resume make home
        // read the init data fetched again here.
        backend.state.checkUpdate = 2
        await { getKoin().get<MessageListener>().getGuestInitData() }
        controller.pause().resume()
        // The dismissed alert can linger in the manager while it is being removed, so this waits
        // for one that is not.
        settle { activity.supportFragmentManager.findFragmentByTag("UpdateAlerter")?.isRemoving == false }
        assertEquals(home.getString(R.string.quit), alert().requireView().findViewById<TextView>(R.id.btnCancel).text)
    }
}
