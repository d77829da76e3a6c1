/*
 * Only marks the hold use case's repository as paused.
 */
package app.meeting.viewmodel

internal class HoldMeetingSuspend(private val viewModel: MeetingViewModel) {
	suspend operator fun invoke() {
		viewModel.holdMeetingUseCase.repository.isPaused = true
	}
}
