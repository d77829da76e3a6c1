/*
 * Copies focused edits of the room ID field into the view model's joinMeetingUiModel, turning ID
 * validation on first. Only a changed ID produces a new model: the ID is stored from realText, and
 * displayName, disableCamera and disableMic keep their values but are rebuilt with false as the
 * second argument, while the password is left as it is.
 */
package app.meeting.join

import android.text.Editable
import app.meeting.join.JoinMeetingViewModel.JoinMeetingUiField
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviMeetingIdEditText
import vn.com.vng.zavi.R

class MeetingIdTextWatcher(private val editText: ZaviMeetingIdEditText, private val dialog: JoinMeetingDialog) : ZaviEditText.EmptyTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        // Focus is checked on the dialog's cached room ID view, so text set while that field is
        // unfocused never reaches the model.
        if (dialog.findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).hasFocus()) {
            dialog.viewModel.idValidationEnabled = true
            with(dialog.viewModel) {
                val meetingId = editText.realText
                val model = getJoinMeetingUiModel()
                if (meetingId != model.meetingId.value) {
                    // Update ID
                    val newModel = model.copy(
                        meetingId = JoinMeetingUiField(meetingId, false),
                        displayName = JoinMeetingUiField(model.displayName.value, false),
                        disableCamera = JoinMeetingUiField(model.disableCamera.value, false),
                        disableMic = JoinMeetingUiField(model.disableMic.value, false)
                    )

                    joinMeetingUiModel.value = newModel
                }
            }
        }
    }
}
