package app.meeting.usecase

/**
 * Both fields are nullable; RemoveMeetingsUseCase reads only meetings.
 */
data class RemoveMeetingsParam(
    val meetings: List<MeetingToRemove>?,
    val currentUserId: String?,
)
