/*
 * Reads the typed message and hands it, with the meeting id and the current user's id, name and
 * avatar, to the view model's send launcher; an empty input returns quietly, while a missing
 * meeting or user logs a warning and sends nothing.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class SendMessageCoroutine2(
    private val scope: CoroutineScope,
    private val viewModel: ChatViewModel,
) {
    suspend fun run() {
        val msg = viewModel.messageInput.value.orEmpty()
        if (msg.isEmpty()) return

        val meetingId = viewModel.meetingInfoLiveData.value?.meeting?.id
        if (meetingId == null) {
            Timber.w("Missing meeting id when sending message")
            return
        }

        val me = viewModel.currentUser
        if (me == null) {
            Timber.w("Missing current user when sending message")
            return
        }

        viewModel.launchSendMessage(
            msg,
            meetingId,
            me.id,
            me.name,
            me.avatarUrl
        )
    }
}
