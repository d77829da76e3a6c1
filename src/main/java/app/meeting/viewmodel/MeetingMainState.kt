package app.meeting.viewmodel

import app.meeting.usecase.ZaviMeetingInfo
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel

/**
 * Snapshot of the meeting screen. event names the event behind this snapshot. The
 * nullable payloads default to null, while data, mode and both switch states are always required.
 * A data class copy() keeps every field it is not given, so payloads from earlier events can
 * remain set; check event before reading any of them.
 */
data class MeetingMainState(
    val event: MeetingEvent,
    val data: MeetingStates.DataState,
    val initRoom: ZaviMeetingInfo? = null,
    val partnerJoinCall: MeetingStates.PartnerJoinCall? = null,
    val partnerLeaveCall: MeetingStates.PartnerLeaveCall? = null,
    val partnerMuteDevice: MeetingStates.PartnerMuteDevice? = null,
    val hostMute: MeetingStates.HostMute? = null,
    val hostMuteAll: MeetingStates.HostMuteAll? = null,
    val partnerRaiseHand: MeetingStates.PartnerRaiseHand? = null,
    val changeMainSpeaker: MeetingStates.ChangeMainSpeaker? = null,
    val pinSpeaker: MeetingStates.PinSpeaker? = null,
    val changeMode: MeetingStates.ChangeMode,
    val peerSignal: MeetingStates.ChangePeerSignal? = null,
    val userLeaveMeeting: MeetingStates.UserLeaveMeeting? = null,
    val hostEndMeeting: MeetingStates.HostEndMeeting? = null,
    val hostKickMe: MeetingStates.HostKickMe? = null,
    val hostKickPeer: MeetingStates.HostKickPeer? = null,
    val userSwitchCamera: MeetingStates.UserSwitchCamera,
    val userSwitchAudio: MeetingStates.UserSwitchAudio,
    val refreshItem: MeetingStates.RefreshItem? = null,
    val memberListButtonSelectedState: MeetingStates.MemberListButtonSelectedState? = null,
    val meetingOptionButtonSelectedState: MeetingStates.MeetingOptionButtonSelectedState? = null,
    val transferHostState: MeetingStates.TransferHostState? = null,
    // The meeting as the call screen holds it when this snapshot was made.
    val meetingInfo: CreateOrJoinMeetingUiModel? = null,
) {
    /**
     * Several events, such as VOICE_DETECTED, ROOM_LOCKED and LOST_CONNECTION, have no payload
     * field of their own.
     */
    enum class MeetingEvent {
        NORMAL,
        INIT_ROOM,
        MEETING_STARTED,
        PARTNER_JOIN_CALL,
        PARTNER_LEAVE_CALL,
        PARTNER_MUTE_DEVICE,
        HOST_MUTE,
        HOST_MUTE_ALL,
        PARTNER_RAISE_HAND,
        VOICE_DETECTED,
        CHANGE_MAIN_SPEAKER,
        PIN_SPEAKER,
        CHANGE_MODE,
        CHANGE_PEER_SIGNAL,
        USER_LEAVE_MEETING,
        ROOM_LOCKED,
        LOST_CONNECTION,
        RECONNECT,
        AUTHENTICATION,
        TIMEOUT_CONNECTION,
        ROOM_UNLOCKED,
        HOST_END_MEETING,
        HOST_KICK_ME,
        HOST_KICK_PEER,
        USER_SWITCH_CAMERA,
        USER_SWITCH_AUDIO,
        REFRESH_ITEM,
        MEMBER_LIST_BUTTON_SELECTED,
        MEETING_OPTION_BUTTON_SELECTED,
        TRANSFERS_HOST_FAILED,
        CURRENT_HOST_CHANGED
    }
}
