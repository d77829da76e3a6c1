/*
 * Posts one signal to the view model's refresh channel, suspending until the channel accepts it.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

internal class AutoRetryPendingMessageCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
) {
    suspend fun run() {
        viewModel.refreshChannel.send(Unit)
    }
}
