package app.home

import app.errors.getExceptionMessage
import app.model2.Result
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.screen.home.HomeFragment
import androidx.lifecycle.Observer
import app.util.ActivityUtils

/**
 * Reacts to the outcome of a meeting deeplink check on the home screen. A success either navigates
 * to the meeting or reports that it cannot be entered, and a failure shows a toast. Any other
 * result, including null, is ignored.
 */
class DeeplinkObserver(private val fragment: HomeFragment) : Observer<Result<Pair<Boolean, JoinMeetingDeeplinkInfo>>> {
    override fun onChanged(result: Result<Pair<Boolean, JoinMeetingDeeplinkInfo>>?) {
        when (result) {
            is Result.Success -> {
                // Dialogs are closed only on success; a failure leaves them on screen.
                ActivityUtils.dismissDialogs(fragment)
                val (isValid, data) = (result as Result.Success).data
                // The Boolean half of the pair picks the branch, and the same info object feeds
                // both of them.
                if (isValid) {
                    HomeFragment.navigateToMeeting(
                        fragment,
                        data.meetingId,
                        data.meetingToken,
                        null
                    )
                } else {
                    HomeFragment.showEnterMeetingFailed(fragment, data)
                }
            }
            is Result.Failure -> {
                ActivityUtils.showToast(
                    fragment,
                    getExceptionMessage(fragment.requireContext(), result.error),
                    0)
            }
            else -> {}
        }
    }
}
