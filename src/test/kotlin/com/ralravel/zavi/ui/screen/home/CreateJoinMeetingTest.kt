/*
 * Drives home's create and join flows through their real dialogs and checks both the backend state
 * and where navigation ends. Each test builds backend rooms first, calls startHome so home's first
 * load sees them, and clicks a home button. It then fetches the shown dialog with dialog(tag),
 * types and clicks, and reads the result through openedMeeting. requestLog shows which endpoints
 * were called and in what order, and ShadowToast shows failure messages.
 */
package com.ralravel.zavi.ui.screen.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.captcha.CaptchaInputDialog
import app.errors.getExceptionMessage
import app.error.ApiError
import app.meeting.form.CreateMeetingFragment
import app.meeting.info.InfoMeetingDialog
import app.meeting.join.JoinMeetingDialog
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vn.com.vng.zavi.R

/** Create a meeting, join one by id and password or from its info sheet, pass a captcha. */
class CreateJoinMeetingTest : HomeScreenTest() {
    /**
     * Looked up anew on every access from the backend's accounts; the !! fails the test if no
     * account has the user name bob.
     */
    private val bob get() = backend.state.accountByUserName("bob")!!

    /**
     * requireView throws if the fragment has no view yet, so callers first obtain fragments
     * through dialog, which waits for one.
     */
    private fun Fragment.field(id: Int) = requireView().findViewById<ZaviEditText>(id)
    /**
     * The click runs at once on the calling thread; anything it starts asynchronously still needs
     * settle before its effects can be asserted.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** Typing: the forms take text only from the focused field, and a focus change ends an edit. */
    private fun Fragment.type(id: Int, text: String) = field(id).run { getEditText().requestFocus(); setText(text) }

    /** The meeting the app navigated to, once it got there. */
    private fun openedMeeting(): CreateOrJoinMeetingUiModel {
        // Navigation follows asynchronous calls, so this polls until the current destination is
        // the meeting fragment or settle's deadline passes.
        settle { nav.currentDestination?.id == R.id.fragment_meeting }
        // If navigation never happened, one of the !! throws here and fails the test; otherwise
        // meeting_info holds the model the app passed on.
        return nav.currentBackStackEntry!!.arguments!!.getParcelable("meeting_info")!!
    }

    private fun openJoin(): JoinMeetingDialog {
        // The join dialog is shown on home's child fragment manager, which is where dialog looks
        // by default.
        home.click(R.id.btnJoin)
        return dialog("join")
    }

    private fun JoinMeetingDialog.join(id: String, password: String) {
        type(R.id.form_room_id, id)
        type(R.id.form_room_pass, password)
        // Typing both fields makes the dialog ask /room/info; waiting until that is the last
        // logged request keeps the click from racing the lookup.
        settle { backend.state.requestLog.last() == "/room/info" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the join button's debounce
        // The click then sends /room/join, whose outcome each caller checks in its own way.
        click(R.id.join_room)
    }

    @Test
    fun createSendsTheFormAndOpensTheMeeting() {
        startHome()
        home.click(R.id.btnCreateRoom)
        val create = dialog<CreateMeetingFragment>("create")
        // The name comes prefilled from format_name_place_holder with the user's name and the
        // password as six digits; both are kept to compare with what the backend stored.
        val name = create.field(R.id.edtMeetingName).getText()
        assertEquals(create.getString(R.string.format_name_place_holder, me.name), name)
        val password = create.field(R.id.edtPassword).getText()
        assertTrue(password.matches(Regex("\\d{6}")))
        // Ticking the third option must set requireLogin while member audio and video stay off, as
        // the last assertion checks.
        create.click(R.id.option_3_check)
        create.click(R.id.btnCreate)

        val opened = openedMeeting()
        // single fails if creating added no room or more than one.
        val room = backend.state.rooms.values.single()
        assertEquals(room.id, opened.meeting.id)
        assertEquals(listOf(name, password), listOf(room.name, room.password))
        assertEquals(listOf(false, false, true), room.setting.run { listOf(memberAudioOn, memberVideoOn, requireLogin) })
    }

    @Test
    fun createShowsTheValidatorsErrors() {
        startHome()
        home.click(R.id.btnCreateRoom)
        val create = dialog<CreateMeetingFragment>("create")
        // A blank name and a five-digit password each fail validation; settle { true } skips the
        // loop and only drains the main looper once so the errors are drawn.
        create.type(R.id.edtMeetingName, " ")
        create.type(R.id.edtPassword, "12345")
        settle { true }
        assertEquals(create.getString(R.string.create_hint_error), create.field(R.id.edtMeetingName).getError())
        assertEquals(create.getString(R.string.create_hint_error_short), create.field(R.id.edtPassword).getError())
        assertEquals(listOf(ZaviEditText.State.Error, ZaviEditText.State.Error), listOf(create.field(R.id.edtMeetingName).getState(), create.field(R.id.edtPassword).getState()))
        // With either field in error the create button stays disabled.
        assertFalse(create.requireView().findViewById<View>(R.id.btnCreate).isEnabled)
    }

    @Test
    fun joinByIdAndPasswordOpensTheMeeting() {
        // Owned by bob, so the user joins as a plain member and not as the owner.
        val room = room("Bob's", "654321", bob)
        startHome()
        val join = openJoin()
        // A digit put back in the middle of the grouped id leaves the cursor right after it.
        join.field(R.id.form_room_id).getEditText().run {
            // Drops the id's second character, puts the cursor at 1 and inserts that character
            // back, so the field must regroup the whole text into dash-separated groups of four;
            // the cursor moves from 1 to 2, which is still ahead of the first dash.
            requestFocus(); setText(room.id.removeRange(1, 2)); setSelection(1); text.insert(1, room.id.substring(1, 2))
            assertEquals(listOf(room.id.chunked(4).joinToString("-"), 2), listOf(text.toString(), selectionStart))
        }
        join.join(room.id, "654321")
        assertEquals(room.id, openedMeeting().meeting.id)
        // The lookup must come before the join, as the last two logged requests.
        assertEquals(listOf("/room/info", "/room/join"), backend.state.requestLog.takeLast(2))
        assertEquals(0, room.peers.values.single { it.userId == me.id }.audio) // the mic starts off
    }

    @Test
    fun joinFailuresShowTheirCodesMessage() {
        val open = room("Open", "654321", bob)
        val ended = room("Ended", "654321", bob).apply { this.ended = true }
        startHome()
        val join = openJoin()
        // A wrong password on an existing room gets an alert of its own on the join dialog's child
        // manager rather than a toast.
        join.join(open.id, "111111")
        dialog<Fragment>("InvalidCredentialsDialog", join.childFragmentManager) // -124 has an alert of its own
        // An unknown id must map to ErrorCode108 and an ended room to ErrorCode111; each case
        // waits for a toast whose text equals getExceptionMessage for that code.
        for ((id, error) in listOf("999999999" to ApiError.ErrorCode108, ended.id to ApiError.ErrorCode111)) {
            join.join(id, "111111")
            settle { ShadowToast.getTextOfLatestToast() == getExceptionMessage(home.requireContext(), error) }
            assertEquals(getExceptionMessage(home.requireContext(), error), ShadowToast.getTextOfLatestToast())
        }
        // No failed attempt may have added the user as a peer of the open room.
        assertTrue(open.peers.isEmpty())
    }

    @Test
    fun aCaptchaDemandIsAnsweredAndTheJoinRetried() {
        // With zero tries allowed, the backend demands a captcha on the very first join.
        backend.state.triesBeforeCaptcha = 0
        val room = room("Bob's", "654321", bob)
        startHome()
        val join = openJoin()
        join.join(room.id, "654321")
        // The captcha dialog hangs off the join dialog's child manager; its token argument keys
        // the backend's captchas map, whose answer is typed in on the next line.
        val captcha = dialog<CaptchaInputDialog>("Captcha", join.childFragmentManager)
        captcha.field(R.id.edtCaptcha).setText(backend.state.captchas[captcha.requireArguments().getString("token")]!!.answer)
        captcha.click(R.id.btnContinue)
        // Continuing with the right answer retries the join, which must then reach the meeting.
        assertEquals(room.id, openedMeeting().meeting.id)
    }

    @Test
    fun joinFromTheInfoSheetUsesTheDisplayName() {
        // Adding the user to members puts bob's room in home's list, so the first row opens its
        // info sheet.
        val room = room("Bob's", "654321", bob).apply { members.add(me.id) }
        startHome()
        val rows = home.requireView().findViewById<RecyclerView>(R.id.rvMeetings)
        settle { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.room_item_root).performClick()
        val info = dialog<InfoMeetingDialog>("info")
        // The sheet fills in asynchronously; waiting for the meeting name keeps the typed display
        // name from landing on an empty sheet.
        settle { info.requireView().findViewById<TextView>(R.id.txtMeetingName).text == "Bob's" }
        info.type(R.id.edtDisplayName, "Carol")
        info.click(R.id.btnJoin)
        assertEquals(room.id, openedMeeting().meeting.id)
        // The typed display name, not the account's name, must become the name of the room's only
        // peer.
        assertEquals("Carol", room.peers.values.single().name)
    }
}
