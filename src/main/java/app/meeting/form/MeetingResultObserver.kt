/*
 * Turns each meeting creation result into UI: a loading indicator while the result is pending, and
 * on success a message to the parent fragment followed by dismissal. On failure it runs error
 * handling that can lead to re-login.
 */
package app.meeting.form

import androidx.lifecycle.Observer
import app.model2.Result
import app.ui.util.Consumable
import app.ui.util.Message2
import app.ui.util.ReloginInfo
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import app.util.ActivityUtils

class MeetingResultObserver(private val fragment: CreateMeetingFragment) : Observer<Consumable<Result<CreateOrJoinMeetingUiModel>>> {
    override fun onChanged(t: Consumable<Result<CreateOrJoinMeetingUiModel>>?) {
        when (val getValue = t!!.takeContent()) {
            is Result.Loading -> {
                ActivityUtils.showLoading(fragment)
            }
            is Result.Success -> {
                ActivityUtils.dismissLoading(fragment)
                // With no parent fragment, the success message is skipped but the sheet is still
                // dismissed.
                fragment.parentFragment?.let { ActivityUtils.sendMessage(it, Message2(getValue.data, "create_meeting_success", "create")) }
                fragment.dismiss()
            }
            is Result.Failure -> {
                ActivityUtils.dismissLoading(fragment)
                val error = getValue.error
                // RC_RELOGIN comes back through CreateMeetingFragment.invoke, which retries
                // createMeeting after a successful re-login.
                ActivityUtils.handleError(fragment, error, ReloginInfo(fragment.viewModel.currentUser?.type, CreateMeetingFragment.RC_RELOGIN))
            }
            else -> {}
        }
    }
}
