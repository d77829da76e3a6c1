package app.meeting.viewmodel

import app.meeting.usecase.MutePeerParam

private suspend fun MeetingViewModel.TurnOffPeerCameraCoroutine(
    peerId: String,
    isMirror: Boolean
) {
    // Only sends the request; no local state changes here.
    sendMutePeerUseCase(MutePeerParam(peerId, 1, isMirror))
}
