/*
 * Handles clicks on the chat screen, with the kind set at construction choosing the action and
 * owner cast to ChatFragment. Kind 0 hides the soft keyboard while the fragment still has a view
 * and then pops the back stack, kind 1 opens the chat option dialog anchored to the clicked view,
 * and kind 2 launches a message send in the view model's scope.
 */
package unnamed

import android.content.Context.INPUT_METHOD_SERVICE
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.chat.option.ChatOptionFragment
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import app.chat.SendMessageCoroutine2
import kotlinx.coroutines.launch
import app.util.ActivityUtils

public class ChatClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                //Hide keyboard
                if ((owner as ChatFragment).view!=null) {
                    val inputMethodManager =
                        owner.view!!.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        owner.view!!
                            .windowToken, 0
                    )
                }
                (owner as ChatFragment).parentFragmentManager.popBackStack()
            }
            1 -> {
                // Stays 0 when the meeting info, the meeting or its allowParticipantChat value has
                // not been loaded.
                var showDeleteFlag = 0
                val owner1 = (owner as ChatFragment)
                val optionValue =
                    owner1.viewModel
                        .meetingInfoLiveData.value?.meeting?.allowParticipantChat
                if (optionValue != null) {
                    showDeleteFlag = optionValue
                }
                // Compares the meeting's ownerId with the current user's id, and the result
                // reaches the dialog as 1 or 0.
                val hostFlag =
                    owner1.viewModel.meetingInfoLiveData.value?.meeting?.ownerId == owner1
                        .viewModel.currentUser?.id
                val chatOptionFragment = ChatOptionFragment()
                chatOptionFragment.hostFlag = if (hostFlag) 1 else 0
                chatOptionFragment.chatOption = showDeleteFlag
                chatOptionFragment.attachTo(view)
                ActivityUtils.showDialog(owner1, "chat_setting", chatOptionFragment, null, false)
            }
            2 -> {
                val viewModel = (owner as ChatFragment).viewModel
                // The coroutine belongs to the view model, so it keeps running after the
                // fragment's view is destroyed and is cancelled only when the view model is
                // cleared.
                viewModel.viewModelScope.launch { SendMessageCoroutine2(this, viewModel).run() }

            }
            else -> throw NullPointerException()
        }
    }
}
