package app.home

import app.call.participant.MeetingCardAdapter
import app.model2.Result
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import androidx.lifecycle.Observer
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * Mirrors the meeting list state onto the meeting card. Loading shows the progress indicator, and
 * Success hides it and fills the list. Failure hides it, shows the empty view and toasts the
 * error. A null state changes nothing.
 */
class MeetingsStateObserver(private val fragment: HomeFragment) : Observer<Result<List<MeetingCardAdapter.MeetingCardUiModel>>> {
    override fun onChanged(result: Result<List<MeetingCardAdapter.MeetingCardUiModel>>?) {
        when {
            result is Result.Loading -> {
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setProgressVisible(true)
            }
            // The empty view follows the list size: zero meetings shows it, two meetings hide it.
            result is Result.Success -> {
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setProgressVisible(false)
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setMeetings((result as Result.Success).data)
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setEmptyVisible((result as Result.Success).data.isEmpty())
            }
            result is Result.Failure -> {
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setProgressVisible(false)
                (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setEmptyVisible(true)
                // An error without a message falls back to the generic something_went_wrong
                // string.
                ActivityUtils.showToast(
                    fragment,
                    (result as Result.Failure).error.message ?: fragment.getString(R.string.something_went_wrong),
                    0)
            }
        }
    }
}
