/*
 * Reflects the validation pair on the form. The create button follows the error map alone, while a
 * field shows its error state only when it has a map entry and the validity flag is false.
 */
package app.meeting.form

import android.widget.TextView
import androidx.lifecycle.Observer
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import vn.com.vng.zavi.R

class ValidationObserver(private val fragment: CreateMeetingFragment) : Observer<Pair<Boolean, Map<FormField, ErrorInputUiModel?>>> {
    override fun onChanged(validationState: Pair<Boolean, Map<FormField, ErrorInputUiModel?>>?) {
        validationState!!
        val stateError = ZaviEditText.State.Error
        val stateNormal = ZaviEditText.State.Normal
        val (isValid, errorMap) = validationState
        // An entry for either field disables the button even when isValid is true, and in that
        // case both fields still show the normal state.
        fragment.requireView().findViewById<TextView>(R.id.btnCreate).isEnabled = errorMap.isEmpty()
        // For example, a map holding only NAME with isValid false marks the name field as an error
        // and resets the password field to normal.
        if (errorMap.containsKey(FormField.NAME) && !isValid) {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setState(stateError)
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setError(fragment.getString(R.string.create_hint_error))
        } else {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setState(stateNormal)
        }
        if (errorMap.containsKey(FormField.PASSWORD) && !isValid) {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).setState(stateError)
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).setError(fragment.getString(R.string.create_hint_error_short))
        } else {
            fragment.requireView().findViewById<ZaviEditText>(R.id.edtPassword).setState(stateNormal)
        }
    }
}
