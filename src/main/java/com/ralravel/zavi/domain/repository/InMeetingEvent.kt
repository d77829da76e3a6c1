/*
 * Models the events that can occur during a meeting as one sealed hierarchy. Parameterless objects
 * mark connection and lifecycle states, while data classes carry changes about peers, the room,
 * messages or host transfer. Because the class is sealed, a when over InMeetingEvent can be
 * exhaustive without an else branch.
 */
package com.ralravel.zavi.domain.repository

import app.meeting.usecase.TransferHostData
import app.model2.MessageInfo
import app.model2.Result
import com.squareup.moshi.JsonClass

sealed class InMeetingEvent {
    /**
     * These states hold no data, so each is a singleton that can be matched with is or compared
     * with ==.
     */
    object Connected : InMeetingEvent()
    object Joined : InMeetingEvent()
    object Reconnecting : InMeetingEvent()
    object Resumed : InMeetingEvent()
    object Paused : InMeetingEvent()
    object Cancelled : InMeetingEvent()
    object Disconnected : InMeetingEvent()
    object MeetingEnded : InMeetingEvent()

    /**
     * Being data classes, two events with equal fields compare equal, and copy can change a single
     * field.
     */
    data class PeerJoin(
        val peerId: Int,
        val fromId: String?,
        val avatar: String?,
        val name: String?,
        val isCamOn: Boolean,
        val isAudioOn: Boolean,
        val isOwner: Boolean,
        val type: Int
    ) : InMeetingEvent()

    data class PeerLeaving(val fromId: String?) : InMeetingEvent()

    data class ChangeDeviceAudioVideo(
        val peerId: Int,
        val status: Boolean,
        val subCmd: Int
    ) : InMeetingEvent()

    data class MuteDevice(
        val peerId: Int,
        val subCmd: Int,
        val isMute: Boolean
    ) : InMeetingEvent()

    data class HostMute(
        val peerId: Int,
        val isMute: Boolean,
        val receiverId: Int,
        val subCmd: Int
    ) : InMeetingEvent()

    data class HostMuteAll(val peerId: Int) : InMeetingEvent()
    data class HostKickPeer(val receiverId: Int) : InMeetingEvent()
    data class RaiseHand(val peerId: Int, val fromId: String?, val isRaiseHand: Boolean) : InMeetingEvent()
    @JsonClass(generateAdapter = true)
    data class HttpInfo(val uTimeMs: Long, val listPeer: List<PeerItem>, val id: String) : InMeetingEvent()
    data class Messages(val messages: List<MessageInfo>?) : InMeetingEvent()
    data class RoomSetting(val subCmd: Int, val state: Int) : InMeetingEvent()
    data class TextFromVoice(val voicePeerId: Int, val text: String?) : InMeetingEvent()
    /**
     * Result is app.model2.Result from the import, not kotlin.Result.
     */
    data class TransferHostEvent(val response: Result<TransferHostData>?) : InMeetingEvent()
}
