/*
 * Fetches participants for the current meeting id, using an empty id when no meeting info is
 * loaded.
 */
package app.meeting.viewmodel

internal class FetchMeetingUsersSuspend(private val viewModel: MeetingViewModel) {
	suspend operator fun invoke(): Any? {
		val meetingId = viewModel.meetingInfoLiveData.value?.meeting?.id.orEmpty()
		return viewModel.getMeetingUsersUseCase.inMeetingRepository.getParticipants(meetingId, "")
	}
}
