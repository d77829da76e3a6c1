/*
 * Sends a mute or unmute request for one peer through the view model's mute use case, passing the
 * flag together with the value 2.
 */
package app.meeting.viewmodel

import app.meeting.usecase.MutePeerParam
import kotlinx.coroutines.CoroutineScope

class SendMutePeerCoroutine(
        scope: CoroutineScope,
        private val viewModel: MeetingViewModel,
        private val peerId: String,
        private val mute: Boolean
) {

    internal suspend fun execute() {
        viewModel.sendMutePeerUseCase.run {
            muteParticipant(MutePeerParam(peerId, 2, mute))
        }
    }
}
