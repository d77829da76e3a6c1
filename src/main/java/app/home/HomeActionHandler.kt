package app.home

import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.listmeeting.work.MeetingListDialog
import app.ui.util.Message2
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import app.call.participant.MeetingCardAdapter.MeetingCardUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * Dispatches UI events from the home meeting card by their string tag. Depending on the tag it
 * starts creation, forwards a clicked meeting's id, token and ended flag, shows all meetings in a
 * dialog, or ends or deletes a meeting through the home view model. End and delete run in the view
 * model's scope, so they outlive the fragment's view and stop only when the view model is cleared.
 */
class HomeActionHandler(private val fragment: HomeFragment) : Function1<Any, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: Any) {
        // Any event that is not a Message2 throws ClassCastException here; unknown tags fall
        // through to the empty branch.
        val msg = event as Message2<*>

        when (msg.tag) {
            "action_click_empty_meeting_guide" -> {
                HomeFragment.onCreateClick(fragment)
            }
            "action_click_item" -> {
                // A null value is skipped, but a non-null value of another type would throw on
                // this cast.
                val item = msg.value as MeetingCardUiModel?
                if (item != null) {
                    HomeFragment.forwardMeetingResult(
                        fragment,
                        item.id,
                        item.token,
                        item.ended
                    )
                }
            }
            "action_click_view_all_meeting" -> {
                val cardMeeting = fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting
                // Because the cast is nullable, a missing tvViewAllMeeting view hands null to
                // attachTo.
                val button = cardMeeting.findViewById(R.id.tvViewAllMeeting) as TextView?
                
                val dialog = MeetingListDialog.newInstance(false)
                dialog.attachTo(button)
                
                ActivityUtils.showDialog(fragment, "ListMeeting", dialog, null, false)
            }
            "action_click_menu_end" -> {
                val item = msg.value as MeetingCardUiModel?
                if (item != null) {
                    val viewModel = HomeFragment.viewModelOf(fragment)
                    val meetingId = item.id
                    viewModel.viewModelScope.launch { viewModel.endMeetingCoroutine(meetingId) }
                }
            }
            "action_click_menu_delete" -> {
                val item = msg.value as MeetingCardUiModel?
                if (item != null) {
                    val viewModel = HomeFragment.viewModelOf(fragment)
                    val meetingId = item.id
                    // Delete needs the owner's id as well as the meeting id; end uses the meeting
                    // id alone.
                    val userId = item.ownerId
                    viewModel.viewModelScope.launch { viewModel.deleteMeetingCoroutine(meetingId, userId) }
                }
            }
            else -> {}
        }
    }
}
