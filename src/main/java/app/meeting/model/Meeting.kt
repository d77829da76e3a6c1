/*
 * Holds a meeting's settings as one immutable value: two Long times, boolean switches, an Int chat
 * setting, string ids and credentials, and nullable creator and id fields.
 */
package app.meeting.model

/**
 * As a data class, equals, hashCode and copy cover all twenty-five constructor properties.
 */
data class Meeting(
    val id: String,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val repeat: Boolean,
    val requireLogin: Boolean,
    val joinNoHost: Boolean,
    val memberVideoOn: Boolean,
    val hostAudioOn: Boolean,
    val enableWaiting: Boolean,
    val memberAudioOn: Boolean,
    val hostVideoOn: Boolean,
    val allowParticipantChat: Int,
    val shareLink: String,
    val token: String,
    val password: String,
    val ownerGender: String,
    val ownerAvatarUrl: String,
    val ownerName: String,
    val ownerId: String,
    val creator: Creator?,
    val ended: Boolean,
    val locked: Boolean,
    val lastMsgId: Int?,
    val lastActionId: Int?,
)
