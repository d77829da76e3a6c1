/*
 * Listens to the live meeting's event stream and turns each event into a view-model update: a
 * reduced meeting state, new chat messages, a layout change or a connection action. Listening
 * starts only after meetingJob has finished, because that job is expected to fill in both
 * meeting-info LiveData values that the handlers read. Events are handled one at a time, in
 * arrival order, on the viewModelScope's main context. Most handlers pass a MeetingStates value to
 * reduce and assign the result to meetingStateLiveData. The needRefresh flag and
 * alreadySelectedLiveData are also shared with the rest of the view model.
 */
package app.meeting.viewmodel

import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import app.ui.util.Consumable
import app.model2.Result
import com.ralravel.zavi.data.model.toDomainEntity
import com.ralravel.zavi.domain.model.ChatMessage
import com.ralravel.zavi.domain.repository.InMeetingEvent
import com.ralravel.zavi.ui.dialog.loading.ZaviAlerter
import app.meeting.viewmodel.MeetingStates.HostEndMeeting
import app.meeting.viewmodel.MeetingStates.HostKickMe
import app.meeting.viewmodel.MeetingStates.HostKickPeer
import app.meeting.viewmodel.MeetingStates.HostMute
import app.meeting.viewmodel.MeetingStates.HostMuteAll
import app.meeting.viewmodel.MeetingStates.PartnerJoinCall
import app.meeting.viewmodel.MeetingStates.PartnerLeaveCall
import app.meeting.viewmodel.MeetingStates.PartnerMuteDevice
import app.meeting.viewmodel.MeetingStates.PartnerRaiseHand
import app.meeting.viewmodel.MeetingStates.RefreshItem
import app.meeting.viewmodel.MeetingStates.VoiceDetect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import vn.com.vng.zavi.R

/**
 * Call this only after meetingJob has been assigned. If meetingJob is null, the call logs an error
 * and never subscribes, and there is no retry.
 */
fun MeetingViewModel.startListenToMeetingEvents() {
    viewModelScope.launch {
        // The job is copied into a local so that the null check and the join act on the same job,
        // even if meetingJob is reassigned meanwhile.
        val job = meetingJob
        if (job == null) {
            Timber.e("Illegal state, you haven't init meeting yet!")
            return@launch
        }
        // Wait until the meeting has been initialised
        if (!job.isCompleted) job.join()
        // Both infos are read once, after the join. A missing value stops listening for the whole
        // meeting, and every later handler uses this meetingInfo snapshot.
        val zaviMeetingInfo = zaviMeetingInfoLiveData.value
            ?: return@launch Timber.e("Zavi meeting info must exist!")
        val meetingInfo = meetingInfoLiveData.value
            ?: return@launch Timber.e("Meeting info must exist!")
        // collect suspends this coroutine until the flow ends or viewModelScope is cancelled. A
        // handler that suspends therefore delays all later events.
        val flow = inMeetingUseCase.inMeetingRepository.startMeeting(zaviMeetingInfo)
        flow.collect { event ->
            val t1 = System.currentTimeMillis()
            when (event) {
                is InMeetingEvent.HttpInfo -> {
                    try {
                        // After a reconnect, missed state is reconciled against the server peer
                        // list before the new state is built from it.
                        if (isReconnected) reconcileMissingState(event.uTimeMs, event.listPeer)
                        // The state is built off the main thread, and the result is assigned back
                        // on the launching context. If reconcile, build or reduce throws, the
                        // event is only logged and the previous state stays.
                        // A peer not yet in the list needs the user fetch for its user type.
                        needRefresh = needRefresh || event.listPeer.any { findPeerIdByUserId(it.userId) == 0 }
                        val state = withContext(Dispatchers.IO) {
                            CreateDataStateCoroutine(event.listPeer, event.uTimeMs, meetingInfo, event.id)
                        }
                        meetingStateLiveData.value = reduce(state)
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
                is InMeetingEvent.TextFromVoice -> meetingStateLiveData.value = reduce(
                    VoiceDetect(event.voicePeerId, event.text.orEmpty())
                )
                is InMeetingEvent.PeerJoin -> {
                    // A null state, a null member list or no matching memberId all count as a
                    // first join.
                    val member = meetingStateLiveData.value
                        ?.data
                        ?.listMembers
                        ?.firstOrNull {
                            it.memberId == event.peerId
                        }
                    val isFirstJoin = member == null
                    // The join puts the newcomer in the list at once, so its user type comes with
                    // the next ping's user fetch.
                    needRefresh = needRefresh || isFirstJoin
                    // For a member that is already listed, the state is reduced twice: RefreshItem
                    // first, then PartnerJoinCall with isFirstJoin set to false.
                    if (!isFirstJoin) {
                        meetingStateLiveData.value = reduce(RefreshItem(event.peerId))
                    }
                    meetingStateLiveData.value = reduce(
                        PartnerJoinCall(
                            event.peerId,
                            event.fromId.orEmpty(),
                            event.avatar.orEmpty(),
                            event.name.orEmpty(),
                            event.isCamOn,
                            event.isAudioOn,
                            event.isOwner,
                            event.type,
                            isFirstJoin
                        )
                    )
                }
                is InMeetingEvent.ChangeDeviceAudioVideo ->
                    meetingStateLiveData.value = reduce(PartnerMuteDevice(event.peerId, event.subCmd, event.status))
                is InMeetingEvent.PeerLeaving -> {
                    // The leave event carries a user id, which is mapped to a peer id. Unknown
                    // users (0) and the local user's own peer id are ignored.
                    val peerId = findPeerIdByUserId(event.fromId)
                    if (peerId != 0 && peerId != meetingInfo.callSetting.peerId) try {
                        meetingStateLiveData.value = reduce(
                            PartnerLeaveCall(
                                peerId, getPeerAvatarUrl(peerId), getPeerName(peerId)
                            )
                        )
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
                is InMeetingEvent.HostMute -> meetingStateLiveData.value = reduce(
                    HostMute(event.peerId, event.receiverId, event.subCmd, event.isMute)
                )
                is InMeetingEvent.HostKickPeer -> meetingStateLiveData.value = reduce(
                    HostKickPeer(event.receiverId, getPeerName(event.receiverId))
                )
                is InMeetingEvent.HostMuteAll -> meetingStateLiveData.value = reduce(HostMuteAll(event.peerId))
                is InMeetingEvent.MuteDevice ->
                    meetingStateLiveData.value = reduce(PartnerMuteDevice(event.peerId, event.subCmd, event.isMute))
                is InMeetingEvent.RaiseHand -> {
                    // Update user who raise hand
                    val fromPeerId = findPeerIdByUserId(event.fromId)
                    // The first branch checks event.peerId but adds fromPeerId; the second branch
                    // removes fromPeerId when the hand is lowered. The set is changed in place, so
                    // observers of alreadySelectedLiveData get no notification from these edits.
                    if (alreadySelectedLiveData.value != null &&
                        alreadySelectedLiveData.value?.contains(event.peerId) == false &&
                        !isPeerAudioOn(event.peerId) && event.isRaiseHand
                    )
                        alreadySelectedLiveData.value?.add(fromPeerId)
                    else if (alreadySelectedLiveData.value != null
                        && alreadySelectedLiveData.value?.contains(fromPeerId) == true
                        && !event.isRaiseHand
                    ) alreadySelectedLiveData.value?.remove(fromPeerId)

                    // This runs whether or not the selection set changed, and audio state is
                    // looked up again for fromPeerId.
                    meetingStateLiveData.value = reduce(
                        PartnerRaiseHand(fromPeerId, isPeerAudioOn(fromPeerId), event.isRaiseHand)
                    )
                }
                is InMeetingEvent.Messages -> {
                    // A new Moshi adapter is built for every Messages event.
                    val adapter = Moshi.Builder().build().adapter(ChatMessage.ZaviMessage::class.java)
                    // Entries with a null message are skipped. A JSON parse failure is logged and
                    // that entry is dropped, so one bad message never discards the rest of the
                    // batch.
                    val messages = event.messages.orEmpty().mapNotNull {
                        try {
                            adapter.fromJson(it.message ?: return@mapNotNull null)?.toDomainEntity(it.actionId)
                        } catch (e: Exception) {
                            Timber.d(e); null
                        }
                    }
                    // The new messages are appended to whatever takeContent yields from the
                    // previous Consumable (empty if there is none), and the combined list is
                    // posted as a single Consumable.
                    newMessages.value = Consumable(
                        newMessages.value?.takeContent().orEmpty() + messages
                    )
                }
                is InMeetingEvent.RoomSetting -> {
                    // Only subCmd 2 changes the layout; any other room setting is ignored.
                    if (event.subCmd == 2) {
                        setMeetingLayout(event.state)
                    }
                }
                is InMeetingEvent.Paused -> {
                    Timber.d("Meeting Event: Room not available")
                    val currentId = currentUserLiveData.value?.id
                    val ownerId = meetingInfoLiveData.value?.meeting?.ownerId
                    // Only non-owners get HostEndMeeting. If both ids are null they compare equal,
                    // and no end state is dispatched.
                    if (currentId != ownerId) meetingStateLiveData.value = reduce(HostEndMeeting(true))
                }
                is InMeetingEvent.Cancelled -> {
                    Timber.d("Meeting Event: Host kicked my ass")
                    try {
                        // A failure in reduce is logged so that the exception does not end
                        // collection.
                        meetingStateLiveData.value = reduce(HostKickMe(Unit))
                    } catch (e: Exception) {
                        Timber.d(e)
                    }
                }
                is InMeetingEvent.Disconnected -> dispatchLostConnection()
                is InMeetingEvent.Joined -> dispatchReconnect()
                is InMeetingEvent.Connected -> withContext(Dispatchers.Default) {
                    // This runs on Dispatchers.Default. Because withContext suspends the
                    // collector, no further event is handled until sendPendingTasks returns.
                    sendPendingTasks()
                }
                is InMeetingEvent.Reconnecting -> {
                    val userSwitchAudio = meetingStateLiveData.value?.userSwitchAudio
                    val state = meetingStateLiveData.value
                    val meeting = meetingInfoLiveData.value?.meeting
                    // The user's own audio or camera switch wins. Without one, the meeting's
                    // default member setting is used. The re-join takes mute flags.
                    val isAudioOn = userSwitchAudio?.isAudioOn ?: meeting!!.memberAudioOn
                    val isCamOn = state?.userSwitchCamera?.isCamOn ?: meeting!!.memberVideoOn
                    // The repository takes "muted" flags, so the on values are negated. For
                    // example, audio on and camera off sends false, true.
                    val result = autoRejoinRoomUseCase.inMeetingRepository.updateMuteState(!isAudioOn, !isCamOn)
                    // Un-lock UI
                    ZaviAlerter.currentObserver?.let { observer ->
                        val decorView = observer.activity.window?.decorView
                        if (decorView is ViewGroup) {
                            // The loading overlay is removed from the alerter's current activity
                            // whether or not the update succeeded.
                            decorView.removeView(decorView.findViewById(R.id.progress_loading))
                        }
                    }
                    // Any result other than Result.Success is treated as a connection timeout.
                    if (result !is Result.Success) dispatchTimeoutConnection()
                }
                is InMeetingEvent.MeetingEnded -> {
                    Timber.d("Meeting Event: Retried but failed")
                    // A failed retry ends in the same timeout handling as a failed mute-state
                    // update.
                    dispatchTimeoutConnection()
                }
                is InMeetingEvent.TransferHostEvent -> {
                    Timber.d("Meeting Event: Transfer host event")
                    transferHost(event.response)
                }
                is InMeetingEvent.Resumed -> {
                    Timber.d("Meeting Event: Invalid session")
                    // Unit is posted as a signal for observers of peerListEvent.
                    peerListEvent.value = Unit
                }
                else -> {}
            }
            // Each event's handling time is logged, together with its class name and thread. This
            // includes any suspension inside the handler.
            val t2 = System.currentTimeMillis()
            Timber.d("debug evaluate: collect event %s, costs %d ms, in thread %s", event::class.java.simpleName, t2 - t1, Thread.currentThread().name)
        }
    }
}
