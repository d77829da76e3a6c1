/*
 * Holds a smaller, read-only summary of a meeting's identity, owner and entry settings.
 */
package app.meeting.model

/**
 * The creator fields default to null, so callers may omit them.
 */
data class MeetingBriefInfo(
    val id: String,
    val name: String,
    val ownerName: String,
    val requirePass: Boolean,
    val memberVideoOn: Boolean,
    val memberAudioOn: Boolean,
    val requireLogin: Boolean,
    val ownerId: String,
    val creatorName: String? = null,
    val creatorId: String? = null
)
