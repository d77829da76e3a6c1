/*
 * Holds the call screen's LiveData and flags. Every visible change goes through reduce, which
 * copies the last MeetingMainState with the event's payload, stamps the current
 * meetingInfoLiveData onto it and adjusts the member list with membersAfter. Public methods either
 * change state directly (mic, camera, pin, view mode, host hand-over) or build a helper object
 * with this view model and run it, and those helpers read and write the public fields declared
 * here. All state writes go through LiveData.value, so they belong on the main thread. Without a
 * value in meetingInfoLiveData, isMicOn and isCameraOn fall back to false, and the first reduce
 * bakes that in.
 */
package app.meeting.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GetMeetingInfoUseCase
import app.base.PeerController
import app.call.participant.MeetingPagerAdapter
import app.call.participant.ParticipantAdapter
import app.chat.usecase.GetLatestMessageUseCase
import app.chat.usecase.MeetingStateUseCase
import app.meeting.memberlist.MemberListAdapter
import app.meeting.model.ChatMessage
import app.meeting.model.ListMeetingUserInfo
import app.meeting.usecase.InMeetingActionUseCase
import app.meeting.usecase.InMeetingEventStreamUseCase
import app.meeting.usecase.InMeetingFlagUseCase
import app.meeting.usecase.InMeetingObserverUseCase
import app.meeting.usecase.InMeetingRepositoryUseCase
import app.meeting.usecase.InMeetingRoomUseCase
import app.meeting.usecase.InMeetingStateUseCase
import app.meeting.usecase.InMeetingStatusUseCase
import app.meeting.usecase.LeaveMeeting
import app.meeting.usecase.MeetingIdUseCase
import app.meeting.usecase.MuteParticipantUseCase
import app.meeting.usecase.ObserveInMeetingStatus
import app.meeting.usecase.TransferHostData
import app.meeting.usecase.ZaviMeetingInfo
import app.model2.Result
import app.model2.SessionEvent
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.repository.PeerItem
import com.ralravel.zavi.model.CallSettingUiModel
import com.ralravel.zavi.model.CallSettingUiModelJsonAdapter
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.service.MeetingService
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The call screen's state. The work itself is in the coroutines of this package (joining, the
 * event collector, leaving, the host actions); this class holds what they read and write and
 * launches them.
 */
class MeetingViewModel(
    val context: Context,
    private val preferences: Preferences,
    private val peerController: PeerController,
    sessionEvent: SessionEvent,
    val inMeetingUseCase: InMeetingEventStreamUseCase,
    val autoRejoinRoomUseCase: InMeetingStateUseCase,
    val hostKickPeerUseCase: InMeetingObserverUseCase,
    val getMeetingUsersUseCase: InMeetingRepositoryUseCase,
    val leaveMeetingUseCase: LeaveMeeting,
    val sendMutePeerUseCase: MuteParticipantUseCase,
    val lockOrUnlockMeetingUseCase: MeetingIdUseCase,
    val reconnectMeetingUseCase: InMeetingStatusUseCase,
    val raiseHandUseCase: InMeetingFlagUseCase,
    val muteDeviceUseCase: InMeetingRoomUseCase,
    val muteAllDeviceUseCase: InMeetingActionUseCase,
    val transferHostUseCase: ObserveInMeetingStatus,
    val holdMeetingUseCase: MeetingStateUseCase,
    val fetchFullMeetingInfoUseCase: GetMeetingInfoUseCase,
    val getLatestMessageUseCase: GetLatestMessageUseCase
) : BaseViewModel() {

    /**
     * Null until the first reduce result is assigned; in that case reduce builds the starting
     * state itself.
     */
    val meetingStateLiveData = MutableLiveData<MeetingMainState>()

    /**
     * The meeting as the join answered it; the screen's argument "meeting_info".
     */
    val meetingInfoLiveData = MutableLiveData<CreateOrJoinMeetingUiModel>()

    /**
     * What the in-meeting socket needs of the meeting and of the local participant, built from
     * meetingInfoLiveData when joining.
     */
    val zaviMeetingInfoLiveData = MutableLiveData<ZaviMeetingInfo>()

    /**
     * Read once at construction; null unless the session answers with a Success.
     */
    val currentUserLiveData = MutableLiveData<User>().apply {
        value = (sessionEvent.getCurrentUser() as? Result.Success)?.data
    }

    /**
     * Chat messages that arrived over the socket and the screen has not handed on yet.
     */
    val newMessages = MutableLiveData<Consumable<List<ChatMessage>>>()
    val hasNewMessage = MutableLiveData<Boolean>()

    /**
     * Peer ids of the raised hands the host has not seen yet, oldest first.
     */
    val alreadySelectedLiveData = MutableLiveData<MutableList<Int>>().apply { value = mutableListOf() }

    val transferHostLiveData = MutableLiveData<Result<TransferHostData>>()

    /**
     * The server no longer knows this session: the screen signs in again and leaves.
     */
    val peerListEvent = MutableLiveData<Unit>()
    val meetingEnded = MutableLiveData<Unit>()
    val kickedOut = MutableLiveData<Unit>()
    val loadingVisible = MutableLiveData<Boolean>()
    /**
     * Whether the camera's frames and the screen disagree in orientation, so rotating is offered.
     */
    val orientationLiveData = MutableLiveData<Boolean>()

    /**
     * 0 while no hand is raised, else the share of the raise-hand time gone by, in percent.
     */
    val raiseHandProgress = MutableLiveData<Int>().apply { value = 0 }

    /**
     * TIME_SHOW_RAISE_HAND comes from the init data in seconds.
     */
    val raiseHandDurationMs: Long
        get() = (preferences as ApiConfigPrefs).store.getLong("TIME_SHOW_RAISE_HAND") * 1000L

    /**
     * A raised hand is taken down again when its time is over.
     */
    val raiseHandTimer: MeetingCountdownTimer by lazy { MeetingCountdownTimer(this, raiseHandDurationMs, 100L) }
    var countDownRetryRaiseHand: Job? = null

    /**
     * The join (initAndJoin); the event collector waits for it before it starts.
     */
    var meetingJob: Job? = null
    var isAutoRejoining = false
    /**
     * True from a lost connection until reconcileMissingState runs.
     */
    var isReconnected = false
    /**
     * Set only after initAndJoin returns normally; a throw or a cancellation leaves it false.
     */
    var joinedMeeting = false
    /**
     * Starts true; reconcileMissingState can only ever raise it.
     */
    var needRefresh = true
    var lastEventTime = 0L

    var mainPeer: Pair<Int, Boolean>? = null
    var pendingPin: MeetingStates.PinSpeaker? = null
    var currentPage = -1
    var isCameraLand = false
    var meetingDurationBase = -1L
    var restoreCamOn = false
    var restoreAudioOn = false

    /**
     * Commands the socket could not take while it was down, sent again once it is connected.
     */
    private val pendingTasks = mutableListOf<() -> Unit>()

    /**
     * The same controller passed in; helpers reach the native peer through it.
     */
    fun zaviPeer(): PeerController = peerController

    // The screen launches in these. Both dispatch rather than run at once: the screen launches
    // initRoom and only then sets meetingJob, which the event collector waits for.
    val baseScope: CoroutineScope get() = mainScope
    /**
     * Both return the same mainScope object, so cancelling it ends work started from either.
     */
    val meetingScope: CoroutineScope get() = mainScope

    /**
     * The join has answered, so what the screen resumes can go out.
     */
    val isReady: Boolean get() = joinedMeeting

    /**
     * The screen has its permissions: the media session starts, once for this meeting.
     */
    fun startMeeting() {
        // Once meetingJob holds a job, later calls dispatch nothing, so a second MEETING_STARTED
        // never goes out while it is set.
        if (meetingJob == null) dispatch(MeetingMainState.MeetingEvent.MEETING_STARTED)
    }

    /**
     * Back in the foreground: what changed meanwhile is fetched again.
     */
    fun resumeMeeting() {
        // Fire and forget; resumeMeeting returns before onReconnect has done anything.
        viewModelScope.launch { onReconnect() }
    }

    /**
     * The layout is placed again for the new orientation; whether rotating is offered stays as the
     * camera's frames last set it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onOrientationChanged(isPortrait: Boolean) {
        // Assigning the same value still notifies the observers, and that is what makes the screen
        // lay out again.
        orientationLiveData.value = orientationLiveData.value
    }

    /**
     * The new or the old host refreshes the meeting from the server, which now names the new owner.
     */
    fun onHostTransferred(userId: String, newHostId: String, ownerName: String, ownerAvatarUrl: String) {
        // The helper takes a Ref box it can read or replace; the element is null when userId is
        // not among the listed members.
        val self = Ref.ObjectRef<MemberListAdapter.MemberUiModel>().apply {
            element = meetingStateLiveData.value?.data?.listMembers?.firstOrNull { it.userId == userId }
        }
        viewModelScope.launch { UpdateMeetingCoroutine(viewModelScope, this@MeetingViewModel, self, newHostId, ownerName).execute() }
    }

    /**
     * Null until meeting info is set.
     */
    fun getSelfPeerId(): Int? = meetingInfoLiveData.value?.callSetting?.peerId

    fun setMeetingInfo(model: CreateOrJoinMeetingUiModel) {
        meetingInfoLiveData.value = model
    }

    /**
     * Starts collecting the meeting's events; the collector waits for the join in meetingJob.
     */
    fun initRoom() {
        startListenToMeetingEvents()
    }

    suspend fun initAndJoin(model: CreateOrJoinMeetingUiModel) {
        InitAndJoinMeetingSuspend(this, model)()
        joinedMeeting = true
    }

    suspend fun getClientInfo(model: CreateOrJoinMeetingUiModel): String = GetClientInfoSuspend(this, model)()

    /**
     * A new Moshi on every call; CallSettingUiModelJsonAdapter writes callSetting as JSON text.
     */
    fun toCallSettingJson(callSetting: CallSettingUiModel): String =
        CallSettingUiModelJsonAdapter(Moshi.Builder().build()).toJson(callSetting)

    fun buildZaviMeetingInfo(model: CreateOrJoinMeetingUiModel): ZaviMeetingInfo {
        val user = currentUserLiveData.value
        // Without a current user this compares null, so isOwner is false unless ownerId is null
        // too.
        val isOwner = user?.id == model.meeting.ownerId
        // audio and video come from isMicOn and isCameraOn, which read the LiveData, not model.
        // userName prefers a non-empty customUserName, then the user's name, then an empty string.
        return ZaviMeetingInfo(
            userId = user?.id.orEmpty(),
            peerId = model.callSetting.peerId,
            roomId = model.meeting.id,
            session = model.callSetting.session,
            wsDomain = model.wsDomain,
            httpPingMs = model.pingMs,
            socketPingMs = model.wsPingMs,
            audio = if (isMicOn()) 1 else 0,
            video = if (isCameraOn()) 1 else 0,
            ownerId = model.meeting.ownerId,
            isOwner = isOwner,
            userName = model.customUserName.ifEmpty { user?.name.orEmpty() },
            userAvatar = user?.avatarUrl.orEmpty(),
            isHistoryLog = model.callSetting.histogramLog,
            apiLog = model.callSetting.logApi.log,
            apiHistogram = model.callSetting.logApi.histogram,
            startTime = model.meeting.startTime,
            password = model.meeting.password,
            token = model.meeting.token
        )
    }

    /**
     * The local participant alone, until the first peer list arrives.
     */
    fun toCallPeer(info: ZaviMeetingInfo, isMainSpeaker: Boolean): List<MeetingPagerAdapter.PeerUiModel> = listOf(
        MeetingPagerAdapter.PeerUiModel(
            info.peerId, info.userId, info.userAvatar, info.userName, info.isOwner,
            isMute = info.audio == 0, isCam = info.video != 0, isCurrentUser = true, isMainSpeaker = isMainSpeaker
        )
    )

    /**
     * Here audio counts as on only at 1, while toCallPeer treats anything but 0 as on; with the 0
     * or 1 that buildZaviMeetingInfo writes, both agree.
     */
    fun toMeetingMember(info: ZaviMeetingInfo): List<MemberListAdapter.MemberUiModel> = listOf(
        MemberListAdapter.MemberUiModel(
            info.isOwner, info.userName, info.peerId, info.userId, info.userAvatar, info.audio == 1, info.video != 0
        )
    )

    private fun defaultMediaOn(host: Boolean, member: Boolean): Boolean {
        // No meeting info yet means off.
        val meeting = meetingInfoLiveData.value?.meeting ?: return false
        // The owner gets the host flag and everyone else the member flag: hostAudioOn true and
        // memberAudioOn false open the mic for the owner only.
        return if (currentUserLiveData.value?.id == meeting.ownerId) host else member
    }

    /**
     * A recorded switch wins, and once reduce has built a state it holds one taken from these
     * defaults, so the meeting flags matter only before any state exists.
     */
    fun isMicOn(): Boolean = meetingStateLiveData.value?.userSwitchAudio?.isAudioOn
        ?: defaultMediaOn(meetingInfoLiveData.value?.meeting?.hostAudioOn == true, meetingInfoLiveData.value?.meeting?.memberAudioOn == true)

    fun isCameraOn(): Boolean = meetingStateLiveData.value?.userSwitchCamera?.isCamOn
        ?: defaultMediaOn(meetingInfoLiveData.value?.meeting?.hostVideoOn == true, meetingInfoLiveData.value?.meeting?.memberVideoOn == true)

    /**
     * Mutes or unmutes the local microphone in the media library and in the screen's state.
     */
    fun setMicMuted(muted: Boolean) {
        // Without a native handle, only the screen's state changes.
        peerController.handle?.let { ZaviPeerJNI.zavi_peer_mute_audio(it.nativePtr, muted) }
        meetingStateLiveData.value = reduce(MeetingStates.UserSwitchAudio(!muted))
    }

    fun setCameraMuted(muted: Boolean) {
        // Capture starts when unmuting and stops when muting.
        peerController.startStopVideoCapture(!muted)
        meetingStateLiveData.value = reduce(MeetingStates.UserSwitchCamera(!muted))
    }

    /**
     * Tells the room the local microphone (type 2) or camera (type 1) changed.
     */
    fun sendMediaState(type: Int, muted: Boolean) {
        MuteDeviceCoroutine(this, type, muted)()
    }

    fun toggleMic() {
        // The current state becomes the mute flag: a mic that is on gives true, so it is switched
        // off and type 2 goes to the room as muted.
        val muted = isMicOn()
        setMicMuted(muted)
        sendMediaState(2, muted)
    }

    fun toggleCamera() {
        // The same as toggleMic, for the camera, reported as type 1.
        val muted = isCameraOn()
        setCameraMuted(muted)
        sendMediaState(1, muted)
    }

    fun startRaiseHand() {
        RaiseHandCoroutine(this)()
    }

    fun muteAll(requestId: Int) {
        MuteAllDeviceCoroutine(this, requestId)()
    }

    suspend fun lockRoom() {
        LockRoomCoroutine(this)()
    }

    suspend fun hostKickPeer(memberId: String, ban: Boolean) {
        HostKickPeerSuspend(this, memberId, ban)()
    }

    fun muteAudio(memberId: Int) {
        // this inside launch is the launched coroutine's scope, which the helper receives.
        viewModelScope.launch { SendMutePeerCoroutine(this, this@MeetingViewModel, memberId.toString(), true).execute() }
    }

    fun muteVideo(memberId: Int) {
        viewModelScope.launch { TurnOffPeerCameraCoroutine(memberId.toString(), true) }
    }

    /**
     * Hands the host role to userId, then leaves.
     */
    fun transferHost(userId: String) {
        viewModelScope.launch { TransferHostAndLeaveCoroutine(userId) }
    }

    /**
     * The server's answer to a host hand-over, this client's or another's.
     */
    fun transferHost(response: Result<TransferHostData>?) {
        // A null answer changes nothing, not even the state.
        if (response == null) return
        if (response is Result.Success) {
            // The owner is updated before reduce, so the snapshot reduce builds already carries
            // the new owner.
            meetingInfoLiveData.value?.let { model ->
                meetingInfoLiveData.value = model.copy(meeting = model.meeting.copy(ownerId = response.data.newHostId))
            }
            // isOwner is worked out again, so the old host loses it and the new one gains it.
            zaviMeetingInfoLiveData.value?.let { info ->
                zaviMeetingInfoLiveData.value = info.copy(ownerId = response.data.newHostId, isOwner = info.userId == response.data.newHostId)
            }
        }
        // A failure still goes through reduce, which turns it into TRANSFERS_HOST_FAILED.
        meetingStateLiveData.value = reduce(MeetingStates.TransferHostState(response))
    }

    fun leaveMeeting(ended: Boolean, type: LeaveType) {
        // The helper takes type before ended, the reverse of this method's parameters.
        viewModelScope.launch { LeaveMeetingCoroutine(this@MeetingViewModel, type, ended)() }
    }

    fun leaveZaviMeeting(endMeeting: Boolean) {
        // The native leave is skipped without a handle, but the service is stopped either way.
        peerController.handle?.let { ZaviPeerJNI.zavi_peer_leave_meeting(it.nativePtr, endMeeting) }
        // The call is over: its service and ongoing notification go with it, as in onTaskRemoved.
        context.stopService(Intent(context, MeetingService::class.java))
    }

    /**
     * Before the leave dialog of a lost connection shows, the session stops counting timeouts.
     */
    suspend fun leaveFromRetry() {
        HoldMeetingSuspend(this)()
    }

    suspend fun retryConnecting() {
        ReSetupConnectionCoroutine(viewModelScope, this).execute()
    }

    /**
     * After the socket is back, what changed meanwhile is fetched again: the chat permission and
     * whether new chat messages came.
     */
    suspend fun onReconnect() {
        // The meeting info is read once, before the helper runs.
        val model = meetingInfoLiveData.value
        // A missing self peer id goes to the helper as 0.
        ReduceMissingStateCoroutine(viewModelScope, this, model, Ref.IntRef().apply { element = getSelfPeerId() ?: 0 }).execute()
        CheckNewMessageCoroutine()
    }

    suspend fun reconcileMissingState(uTimeMs: Long, peers: List<PeerItem>) {
        // The socket is back, so the lost-connection flag drops before anything else.
        isReconnected = false
        lastEventTime = uTimeMs
        // Who is in the room may have changed while the socket was down.
        needRefresh = needRefresh || peers.any { peer -> findPeerIdByUserId(peer.userId) == 0 }
        // E.g. members u1 and peers u1, u2: u2 maps to 0, so needRefresh becomes true, and once
        // true it stays true here.
        onReconnect()
    }

    /**
     * Null unless the helper gives a Success whose data is a ListMeetingUserInfo.
     */
    suspend fun fetchMeetingUsers(): List<User>? =
        ((FetchMeetingUsersSuspend(this)() as? Result.Success<*>)?.data as? ListMeetingUserInfo)?.listUser

    /**
     * The host changed who may chat (0 everyone and privately, 1 everyone only, 2 the host only,
     * 3 no one).
     */
    fun setMeetingLayout(allowParticipantChat: Int) {
        // Does nothing before meeting info exists; meetingStateLiveData keeps the previous meeting
        // copy until the next reduce stamps this one.
        meetingInfoLiveData.value?.let { model ->
            meetingInfoLiveData.value = model.copy(meeting = model.meeting.copy(allowParticipantChat = allowParticipantChat))
        }
    }

    /**
     * 0 when the user is not in the current member list or no state exists yet.
     */
    fun findPeerIdByUserId(userId: String?): Int =
        meetingStateLiveData.value?.data?.listMembers?.firstOrNull { it.userId == userId }?.memberId ?: 0

    private fun findMember(peerId: Int) = meetingStateLiveData.value?.data?.listMembers?.firstOrNull { it.memberId == peerId }

    /**
     * Unknown peers give an empty name, an empty avatar and audio off.
     */
    fun getPeerName(peerId: Int): String = findMember(peerId)?.name.orEmpty()

    fun getPeerAvatarUrl(peerId: Int): String = findMember(peerId)?.avatar.orEmpty()

    fun isPeerAudioOn(peerId: Int): Boolean = findMember(peerId)?.audio == true

    fun setMemberListShowing(showing: Boolean) {
        // Each of these two records whether its panel button is selected and emits its own event.
        meetingStateLiveData.value = reduce(MeetingStates.MemberListButtonSelectedState(showing))
    }

    fun setMeetingOptionShowing(showing: Boolean) {
        meetingStateLiveData.value = reduce(MeetingStates.MeetingOptionButtonSelectedState(showing))
    }

    fun setViewMode(mode: ViewMode) {
        meetingStateLiveData.value = reduce(MeetingStates.ChangeMode(mode))
    }

    fun toggleViewMode() {
        // Grid goes to list; list, or no state yet, goes to grid.
        setViewMode(if (meetingStateLiveData.value?.changeMode?.mode == ViewMode.GRID_MODE) ViewMode.LIST_MODE else ViewMode.GRID_MODE)
    }

    fun exitGridMode() {
        setViewMode(ViewMode.LIST_MODE)
    }

    fun pinParticipant(peerId: Int, videoOn: Boolean) {
        // The pinned name is looked up now, and is empty for an unknown peer.
        meetingStateLiveData.value = reduce(MeetingStates.PinSpeaker(peerId, getPeerName(peerId)))
    }

    fun unpinParticipant() {
        // A null peer and a null name clear the pin.
        meetingStateLiveData.value = reduce(MeetingStates.PinSpeaker(null, null))
    }

    // These events carry no payload of their own.
    private fun dispatch(event: MeetingMainState.MeetingEvent) {
        // IdleState falls to reduce's else branch with NORMAL, and the copy then replaces that
        // with the wanted event.
        meetingStateLiveData.value = reduce(MeetingStates.IdleState).copy(event = event)
    }

    fun dispatchLostConnection() {
        // Set before dispatching, so observers of LOST_CONNECTION already see the flag.
        isReconnected = true
        dispatch(MeetingMainState.MeetingEvent.LOST_CONNECTION)
    }

    fun dispatchReconnect() {
        dispatch(MeetingMainState.MeetingEvent.RECONNECT)
    }

    fun dispatchTimeoutConnection() {
        dispatch(MeetingMainState.MeetingEvent.TIMEOUT_CONNECTION)
    }

    /**
     * The socket is (again) authenticated: what waited for it is sent, and the screen is told.
     */
    fun sendPendingTasks() {
        // The list is copied and cleared under the lock, then run outside it, so a task queued
        // while these run waits for the next call.
        val tasks = synchronized(pendingTasks) { pendingTasks.toList().also { pendingTasks.clear() } }
        tasks.forEach { it() }
        // Runs only after the queued commands have gone out.
        NotifyAuthenticationCoroutine(this)()
    }

    /**
     * The next state of the screen for an event: the current state with the event's payload
     * (the DataState replaces the participants, the switches and the mode replace theirs). Each
     * snapshot carries the meeting as it is now, which the chat reads.
     */
    fun reduce(action: MeetingStates): MeetingMainState {
        // The first state is built here: list mode, no members, and camera and mic from the
        // meeting defaults, since isCameraOn and isMicOn find no switch yet.
        val current = meetingStateLiveData.value ?: MeetingMainState(
            MeetingMainState.MeetingEvent.NORMAL,
            MeetingStates.DataState(0, emptyList(), emptyList(), emptyList(), ""),
            changeMode = MeetingStates.ChangeMode(ViewMode.LIST_MODE),
            userSwitchCamera = MeetingStates.UserSwitchCamera(isCameraOn()),
            userSwitchAudio = MeetingStates.UserSwitchAudio(isMicOn())
        )
        // NORMAL is kept for DataState and for any action without its own branch.
        val event = MeetingMainState.MeetingEvent.NORMAL
        val next = when (action) {
            is MeetingStates.DataState -> current.copy(event = event, data = action)
            is MeetingStates.PartnerJoinCall -> current.copy(event = MeetingMainState.MeetingEvent.PARTNER_JOIN_CALL, partnerJoinCall = action)
            is MeetingStates.PartnerLeaveCall -> current.copy(event = MeetingMainState.MeetingEvent.PARTNER_LEAVE_CALL, partnerLeaveCall = action)
            is MeetingStates.PartnerMuteDevice -> current.copy(event = MeetingMainState.MeetingEvent.PARTNER_MUTE_DEVICE, partnerMuteDevice = action)
            is MeetingStates.HostMute -> current.copy(event = MeetingMainState.MeetingEvent.HOST_MUTE, hostMute = action)
            is MeetingStates.HostMuteAll -> current.copy(event = MeetingMainState.MeetingEvent.HOST_MUTE_ALL, hostMuteAll = action)
            is MeetingStates.PartnerRaiseHand -> current.copy(event = MeetingMainState.MeetingEvent.PARTNER_RAISE_HAND, partnerRaiseHand = action)
            is MeetingStates.VoiceDetect -> current.copy(event = MeetingMainState.MeetingEvent.VOICE_DETECTED)
            is MeetingStates.ChangeMainSpeaker -> current.copy(event = MeetingMainState.MeetingEvent.CHANGE_MAIN_SPEAKER, changeMainSpeaker = action)
            is MeetingStates.PinSpeaker -> current.copy(event = MeetingMainState.MeetingEvent.PIN_SPEAKER, pinSpeaker = action)
            is MeetingStates.ChangeMode -> current.copy(event = MeetingMainState.MeetingEvent.CHANGE_MODE, changeMode = action)
            is MeetingStates.ChangePeerSignal -> current.copy(event = MeetingMainState.MeetingEvent.CHANGE_PEER_SIGNAL, peerSignal = action)
            is MeetingStates.UserLeaveMeeting -> current.copy(event = MeetingMainState.MeetingEvent.USER_LEAVE_MEETING, userLeaveMeeting = action)
            is MeetingStates.HostEndMeeting -> current.copy(event = MeetingMainState.MeetingEvent.HOST_END_MEETING, hostEndMeeting = action)
            is MeetingStates.HostKickMe -> current.copy(event = MeetingMainState.MeetingEvent.HOST_KICK_ME, hostKickMe = action)
            is MeetingStates.HostKickPeer -> current.copy(event = MeetingMainState.MeetingEvent.HOST_KICK_PEER, hostKickPeer = action)
            is MeetingStates.UserSwitchCamera -> current.copy(event = MeetingMainState.MeetingEvent.USER_SWITCH_CAMERA, userSwitchCamera = action)
            is MeetingStates.UserSwitchAudio -> current.copy(event = MeetingMainState.MeetingEvent.USER_SWITCH_AUDIO, userSwitchAudio = action)
            is MeetingStates.RefreshItem -> current.copy(event = MeetingMainState.MeetingEvent.REFRESH_ITEM, refreshItem = action)
            is MeetingStates.MemberListButtonSelectedState -> current.copy(
                event = MeetingMainState.MeetingEvent.MEMBER_LIST_BUTTON_SELECTED, memberListButtonSelectedState = action
            )
            is MeetingStates.MeetingOptionButtonSelectedState -> current.copy(
                event = MeetingMainState.MeetingEvent.MEETING_OPTION_BUTTON_SELECTED, meetingOptionButtonSelectedState = action
            )
            is MeetingStates.TransferHostState -> current.copy(
                event = if (action.data is Result.Success) MeetingMainState.MeetingEvent.CURRENT_HOST_CHANGED
                else MeetingMainState.MeetingEvent.TRANSFERS_HOST_FAILED,
                transferHostState = action
            )
            // EmptyState is one object, matched by equality, and carries no payload; it yields
            // AUTHENTICATION.
            MeetingStates.EmptyState -> current.copy(event = MeetingMainState.MeetingEvent.AUTHENTICATION)
            else -> current.copy(event = event)
        }
        // Every result gets the current meeting info and a member list run through membersAfter;
        // for a DataState that is the new list, unchanged.
        return next.copy(meetingInfo = meetingInfoLiveData.value, data = next.data.copy(listMembers = membersAfter(action, next.data.listMembers)))
    }

    /**
     * The members as the event leaves them, so an open member list follows a join, a leave, a mute
     * or a new host at once instead of at the next ping's list.
     */
    private fun membersAfter(action: MeetingStates, members: List<MemberListAdapter.MemberUiModel>): List<MemberListAdapter.MemberUiModel> {
        // Type 2 changes audio, type 1 video, and any other type leaves the member as it is.
        fun media(peerId: Int, type: Int, on: Boolean) = members.map {
            if (it.memberId != peerId) it else if (type == 2) it.copy(audio = on) else if (type == 1) it.copy(video = on) else it
        }
        // A join removes and re-appends the peer, so members 1, 2, 3 with a join for 2 give 1, 3,
        // 2 and a rejoin never duplicates. HostMute changes the list only on a mute, HostMuteAll
        // turns off everyone's audio except the host's, and a successful hand-over recomputes
        // isOwner for all members.
        return when (action) {
            is MeetingStates.PartnerJoinCall -> members.filter { it.memberId != action.peerId } + MemberListAdapter.MemberUiModel(
                action.isOwner, action.name, action.peerId, action.userId, action.avatar, action.isAudioOn, action.isVideoOn, action.type
            )
            is MeetingStates.PartnerLeaveCall -> members.filter { it.memberId != action.peerId }
            is MeetingStates.HostKickPeer -> members.filter { it.memberId != action.peerId }
            is MeetingStates.PartnerMuteDevice -> media(action.peerId, action.type, !action.isMute)
            is MeetingStates.HostMute -> if (action.isMute) media(action.receiverId, action.type, false) else members
            is MeetingStates.HostMuteAll -> members.map { if (it.memberId == action.hostId) it else it.copy(audio = false) }
            is MeetingStates.TransferHostState -> (action.data as? Result.Success)?.data?.let { host ->
                members.map { it.copy(isOwner = it.userId == host.newHostId) }
            } ?: members
            else -> members
        }
    }

    override fun onCleared() {
        // raiseHandTimer is lazy, so this first use builds it if no raise hand ever started; its
        // duration was read only once, at that first use.
        raiseHandTimer.cancel()
        super.onCleared()
    }
}
