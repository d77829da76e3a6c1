/*
 * When invoked, rotates the target icon to -180 degrees after a 350 ms delay and opens the
 * receiver picker for the given view.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import app.resource.ids.ResourceIds

internal class ChatTargetToggle(
  private val fragment: ChatFragment,
  private val view: View
) : Function0<Unit> {
  override operator fun invoke() {
    fragment.requireView().findViewById<ImageView>(ResourceIds.ivTarget).apply {
    animate()
      .rotation(-180F)
      .setStartDelay(350L)
      .start()
  }
      .also {
    // Runs once the animation is started, without waiting for it to end.
    ChatFragment.showReceiverPicker(fragment, view)
  }
  }
}
