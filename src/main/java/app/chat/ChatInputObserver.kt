/*
 * Mirrors an observed text value into the chat fragment's message input and enables the send
 * button only when that text and the view model's receiver list are both non-empty.
 */
package app.chat

import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.screen.chat.ChatFragment

class ChatInputObserver(private val fragment: ChatFragment) : Observer<Any> {
    override fun onChanged(value: Any?) {
        val text = value as String
        // Rewriting the field only when its text differs leaves the user's current cursor position
        // untouched when the value is unchanged.
        val isSameText = fragment.requireView().findViewById<EditText>(ResourceIds.edtInputMessage).text?.toString() == text
        if (!isSameText) {
            fragment.requireView().findViewById<EditText>(ResourceIds.edtInputMessage).setText(text)
            if (text.isNotEmpty()) {
                // Puts the cursor after the last character, so for a five-character text the
                // selection index is 5.
                fragment.requireView().findViewById<EditText>(ResourceIds.edtInputMessage).setSelection(text.length)
            }
        }
        val receivers = fragment.viewModel.receiversLiveData.value
        val isReceiverEmpty = receivers.isNullOrEmpty()
        // Receivers that are null or empty keep the button disabled even when text is present.
        fragment.requireView().findViewById<ImageView>(ResourceIds.btnSendMessage).isEnabled = text.isNotEmpty() && !isReceiverEmpty
    }
}
