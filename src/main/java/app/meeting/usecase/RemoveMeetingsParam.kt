package app.meeting.usecase

/**
 * Both fields are nullable; a null or empty meetings list removes nothing.
 */
data class RemoveMeetingsParam(
    val meetings: List<MeetingToRemove>?,
    val currentUserId: String?,
)
