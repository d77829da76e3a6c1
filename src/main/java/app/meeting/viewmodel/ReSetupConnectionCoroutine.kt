/*
 * Reconnects the meeting socket by resetting the repository's last event time to zero and then
 * calling connect on its socket client, if one exists.
 */
package app.meeting.viewmodel

import kotlinx.coroutines.CoroutineScope

class ReSetupConnectionCoroutine(
    scope: CoroutineScope,
    private val viewModel: MeetingViewModel
) {

    internal suspend fun execute() {
        viewModel.reconnectMeetingUseCase.run {
            inMeetingRepo.run {
                lastEventTime = 0L
                socketClient?.connect()
            }
        }
    }
}
