package app.chat

import android.view.View
import android.widget.ImageView
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import com.ralravel.zavi.ui.screen.chat.ChatFragment.ChatFragmentHolder
import app.resource.ids.ResourceIds

internal class ChatTargetToggle(
  private val fragmentHolder: ChatFragmentHolder,
  private val view: View
) : Function0<Unit> {
  override operator fun invoke() {
    (fragmentHolder.fragment.getCachedView(ResourceIds.ivTarget) as ImageView).apply {
    // The animation starts after 350 ms, but the picker below opens at once without waiting for
    // it.
    animate()
      .rotation(-180F)
      .setStartDelay(350L)
      .start()
  }
      .also {
    ChatFragment.showReceiverPicker(fragmentHolder.fragment, view)
  }
  }
}
