/*
 * Sends a mute request for one peer through sendMutePeerUseCase, with the fixed value 1 and
 * isMirror passed through unchanged.
 */
package app.meeting.viewmodel

import app.meeting.usecase.MutePeerParam

internal suspend fun MeetingViewModel.TurnOffPeerCameraCoroutine(
    peerId: String,
    isMirror: Boolean
) {
    sendMutePeerUseCase.muteParticipant(MutePeerParam(peerId, 1, isMirror))
}
