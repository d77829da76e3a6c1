/*
 * After a successful meeting-info request, replaces the in-room state with mute flags inverted
 * from the member audio and video settings.
 */
package app.meeting.viewmodel

import app.model2.Result

/**
 * 拉取会议信息，并据此更新麦克风/摄像头的静音状态。
 */
internal class HandleFetchMeetingInfoSuspend(private val viewModel: MeetingViewModel) {
	suspend operator fun invoke() {
		val meetingId = viewModel.createOrJoinMeetingLiveData.value?.meeting?.id.orEmpty()
		val r = viewModel.fetchMeetingInfoUseCase.repository.getMeetingInfo(meetingId, "", "")
		if (r is Result.Success) {
			val mi = r.data
			val cur = viewModel.inRoomStateLiveData.value
			// A null state stays null, and failed requests change nothing.
			viewModel.inRoomStateLiveData.value = if (cur != null) InRoomState(
				!mi.memberAudioOn,
				!mi.memberVideoOn,
			) else null
		}
	}
}
