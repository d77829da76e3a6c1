/*
 * Fetches meeting info when the room ID field loses focus, skipping the fetch when the field is
 * empty or in the error state. The return inside with exits onFocusChange because with is inline,
 * and gaining focus does nothing. The fetch is launched in the view model's scope.
 */
package app.meeting.join

import android.view.View
import androidx.lifecycle.viewModelScope
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviMeetingIdEditText
import kotlinx.coroutines.launch

class MeetingIdFocusListener(private val editText: ZaviMeetingIdEditText, private val dialog: JoinMeetingDialog) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            with((dialog.viewModel)) {
                if (editText.getText().isNullOrEmpty() || editText.getState() == ZaviEditText.State.Error) return
                viewModelScope.launch {
                    fetchMeetingInfo()
                }
            }
        }
    }
}
