package app.chat

import androidx.lifecycle.Observer
import app.model2.Result
import app.ui.util.Consumable
import app.util.ActivityUtils
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import vn.com.vng.zavi.R

class SaveResultObserver(private val chatFragment: ChatFragment) : Observer<Consumable<Result<*>>> {

    override fun onChanged(value: Consumable<Result<*>>) {
        // Each event is handled once; if takeContent returns null, nothing changes.
        val result = value.takeContent() ?: return
        if (result is Result.Loading) {
            ActivityUtils.showLoading(chatFragment)
        } else if (result is Result.Idle) {
            ActivityUtils.dismissLoading(chatFragment)
            ActivityUtils.showToastRes(chatFragment, R.string.messages_saved_at_folder)
        } else if (result is Result.Failure) {
            ActivityUtils.dismissLoading(chatFragment)
            ActivityUtils.showToastRes(chatFragment, R.string.cant_save_messages)
        }
    }
}
