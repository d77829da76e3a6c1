/*
 * Defines the states and one-off events that a meeting screen can receive, as subclasses of one
 * sealed class. DataState is the only full snapshot: it holds separate peer lists for the list and
 * grid layouts, the member list, a millisecond time value and an id. Every other subclass carries
 * only the fields of a single change, such as a join, leave, mute, hand raise, pin or host action.
 */
package app.meeting.viewmodel

import android.os.Parcelable
import app.call.participant.MeetingPagerAdapter
import app.call.participant.ParticipantAdapter
import app.meeting.memberlist.MemberListAdapter
import app.meeting.usecase.TransferHostData
import app.model2.Result
import com.ralravel.zavi.model.CallStatsModel
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed, all of its direct subclasses are declared here. ActionState and
 * EventState are abstract but not sealed, so their subclasses may live elsewhere and still fall
 * under one branch of an exhaustive when.
 */
sealed class MeetingStates {

    // states
    data class DataState(
        val uTimeMs:Long,
        val listPeersForListView: List<ParticipantAdapter.PeerUiModel>,
        val listPeersForGridView: List<app.call.participant.MeetingPagerAdapter.PeerUiModel>,
        val listMembers: List<MemberListAdapter.MemberUiModel>,
        val id:String
    ) : MeetingStates()

    /**
     * These four objects carry no data, so each is a single instance and two references to it
     * always compare equal.
     */
    object IdleState : MeetingStates()

    object LoadingState : MeetingStates()

    object EmptyState : MeetingStates()

    object ErrorState : MeetingStates()

    abstract class ActionState : MeetingStates()

    abstract class EventState : MeetingStates()

    data class VoiceDetect(val voicePeerId: Int, val text: String) : MeetingStates()

    data class PartnerJoinCall(
        val peerId: Int,
        val userId: String,
        val avatar: String,
        val name: String,
        val isVideoOn: Boolean,
        val isAudioOn: Boolean,
        val isOwner: Boolean,
        val type: Int,
        val shouldNotify: Boolean
    ) : MeetingStates()

    data class HostEndMeeting(val isEnded: Boolean) : MeetingStates()

    /**
     * The only field is a nullable Unit, so an instance holding Unit and one holding null are not
     * equal.
     */
    data class HostKickMe(val unit: Unit?) : MeetingStates()

    data class HostKickPeer(val peerId: Int, val name: String?) : MeetingStates()

    data class PartnerLeaveCall(
        val peerId: Int, val avatar: String?, val name: String?
    ) : MeetingStates()

    data class PartnerMuteDevice(val peerId: Int, val type: Int, val isMute: Boolean) :
        MeetingStates()

    data class HostMute(val hostId: Int, val receiverId: Int, val type: Int, val isMute: Boolean) :
        MeetingStates()

    data class HostMuteAll(val hostId: Int) : MeetingStates()

    data class PartnerRaiseHand(val peerId: Int, val isOwner: Boolean, val isRaiseHand: Boolean) :
        MeetingStates()

    data class ChangeMainSpeaker(val peerId: Int) : MeetingStates()

    @Parcelize
    data class PinSpeaker(val peerId: Int?, val peerName: String?) : MeetingStates(), Parcelable

    data class ChangeMode(val mode: ViewMode?) : MeetingStates()

    data class ChangePeerSignal(val stats: CallStatsModel?) : MeetingStates()

    data class UserSwitchCamera(val isCamOn: Boolean) : MeetingStates()

    data class UserSwitchAudio(val isAudioOn: Boolean) : MeetingStates()

    /**
     * The response result is nullable, so this state can be emitted with only a leave type.
     */
    data class UserLeaveMeeting(
        val responseHandler: Result<Boolean>?, val leaveType: LeaveType
    ) : MeetingStates()

    data class RefreshItem(val peerId: Int) : MeetingStates()

    data class MemberListButtonSelectedState(
        val isSelected: Boolean,
    ) : MeetingStates()

    data class MeetingOptionButtonSelectedState(
        val isSelected: Boolean
    ) : MeetingStates()

    data class TransferHostState(
        val data: Result<TransferHostData>,
    ) : MeetingStates()
}
