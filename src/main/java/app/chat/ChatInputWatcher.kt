/*
 * Each text change is trimmed and passed to the chat view model's message input; the before and on
 * callbacks do nothing.
 */
package app.chat

import android.text.Editable
import android.text.TextWatcher
import com.ralravel.zavi.ui.screen.chat.ChatFragment

public class ChatInputWatcher(private val fragment: ChatFragment) : TextWatcher {
  override fun afterTextChanged(s: Editable?) {
    // A null Editable passes null to setMessageInput.
    fragment.viewModel.setMessageInput(s?.toString()?.trim()?.toString())
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }
}
