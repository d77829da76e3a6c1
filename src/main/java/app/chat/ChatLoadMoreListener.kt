/*
 * A swipe action that starts a fetch of new messages in the chat view model's scope; the position
 * and visibility go to SwipeAction as priority and dismissibility.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.SwipeAction
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import kotlinx.coroutines.launch

public class ChatLoadMoreListener(
  infiniteScrollListener: LinearLayoutManager,
  position: Int,
  visible: Boolean,
  private val fragment: ChatFragment
) : SwipeAction(priority = position, dismissible = visible) {
  override fun perform() {
    fragment.viewModel.apply {
        // viewModelScope cancels the fetch when the view model is cleared.
        viewModelScope.launch {
          fetchNewMessages(false)
        }
    }
  }
}
