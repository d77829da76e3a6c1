/*
 * Pushes each form state into the sheet's views, touching a view only when it differs from the
 * state. Unchanged fields therefore keep their cursor, and no edit loops back through the
 * fragment's text watchers.
 */
package app.meeting.form

import androidx.lifecycle.Observer
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import vn.com.vng.zavi.R

class FormStateObserver(private val fragment: CreateMeetingFragment) : Observer<CreateMeetingViewModel.CreateMeetingFormUiModel> {
    override fun onChanged(formState: CreateMeetingViewModel.CreateMeetingFormUiModel?) {
        formState!!
        if (formState.name != fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).getText()) {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setText(formState.name)
            // The cursor moves to the end only in a focused field, so the user keeps typing after
            // the new text.
            if (fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).getEditText().isFocused) {
                fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setSelection(formState.name.length) // Move cursor to the end of text
            }
        }
        if (formState.password != fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).getText()) {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).setText(formState.password)
            if (fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).getEditText().isFocused) {
                fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).setSelection(formState.password.length)
            }
        }
        if (formState.requiredLogin.isRequired != fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_1_check).isChecked) {
            fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_1_check).isChecked = formState.requiredLogin.isRequired
        }
        // A forced login locks the box in whatever checked state isRequired set just above.
        fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_1_check).isEnabled = !formState.requiredLogin.isForce
        // The two boxes say "off", so a box is out of step when it shows the "on" value.
        if (formState.memberAudioOn == fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_2_check).isChecked) {
            fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_2_check).isChecked = !formState.memberAudioOn
        }
        // For example, when memberVideoOn is true and the box is checked, the two match, so the
        // box is cleared.
        if (formState.memberVideoOn == fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_3_check).isChecked) {
            fragment.requireView().findViewById<ZaviCheckBox>(R.id.option_3_check).isChecked = !formState.memberVideoOn
        }
    }
}
