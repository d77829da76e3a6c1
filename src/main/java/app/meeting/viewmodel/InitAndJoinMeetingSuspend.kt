/*
 * Joins the meeting through the native peer on first entry, then publishes the meeting info and a
 * fresh main state to LiveData. The native join runs only while isAutoRejoining is false and sets
 * the flag to true afterwards, so later calls only refresh the published state.
 */
package app.meeting.viewmodel

import app.base.StringUtils
import app.util.ActivityUtils
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel

internal class InitAndJoinMeetingSuspend(
	private val viewModel: MeetingViewModel,
	private val model: CreateOrJoinMeetingUiModel,
) {
	suspend operator fun invoke() {
		val meetingInfo = viewModel.buildZaviMeetingInfo(model)
		if (!viewModel.isAutoRejoining) {
			val peer = viewModel.zaviPeer()
			val peerId: Int = model.callSetting.peerId
			val clientInfo = viewModel.getClientInfo(model)
			val callSetting = viewModel.toCallSettingJson(model.callSetting)
			val handle = peer.handle
			// Without a native handle the join call is skipped, but the flag is still set.
			if (handle != null) {
				ZaviPeerJNI.zavi_peer_join_meeting(
					handle.nativePtr,
					peerId,
					StringUtils.orEmpty(clientInfo),
					StringUtils.orEmpty(callSetting)
				)
			}
			viewModel.isAutoRejoining = true
		}
		viewModel.lastEventTime = System.currentTimeMillis()
		viewModel.zaviMeetingInfoLiveData.value = meetingInfo
		// The previous view mode is kept, with list mode as the default. Audio counts as on only
		// when meetingInfo.audio is 1.
		viewModel.meetingStateLiveData.value =
			MeetingMainState(
				MeetingMainState.MeetingEvent.NORMAL,
				MeetingStates.DataState(
					0,
					emptyList(),
					ActivityUtils.copyList(viewModel.toCallPeer(meetingInfo, false)),
					ActivityUtils.copyList(viewModel.toMeetingMember(meetingInfo)),
					""
				),
				changeMode = viewModel.meetingStateLiveData.value?.changeMode
					?: MeetingStates.ChangeMode(ViewMode.LIST_MODE),
				userSwitchCamera = MeetingStates.UserSwitchCamera(viewModel.isCameraOn()),
				userSwitchAudio = MeetingStates.UserSwitchAudio(meetingInfo.audio == 1)
			)
	}
}
