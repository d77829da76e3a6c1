/*
 * Turns each unconsumed save result into UI feedback. Loading shows the indicator. Idle hides it
 * and shows a saved-to-folder toast, and Failure hides it and shows a could-not-save toast.
 */
package app.chat

import androidx.lifecycle.Observer
import app.model2.Result
import app.ui.util.Consumable
import app.ui.util.hideLoading
import app.ui.util.showLoading
import app.ui.util.showToast
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import vn.com.vng.zavi.R

class SaveResultObserver(private val chatFragment: ChatFragment) : Observer<Consumable<Result<*>>> {

    override fun onChanged(value: Consumable<Result<*>>) {
        val result = value.takeContent() ?: return
        if (result is Result.Loading) {
            chatFragment.showLoading()
        } else if (result is Result.Idle) {
            chatFragment.hideLoading()
            chatFragment.showToast(R.string.messages_saved_at_folder)
        } else if (result is Result.Failure) {
            chatFragment.hideLoading()
            chatFragment.showToast(R.string.cant_save_messages)
        }
    }
}
