/*
 * Bundles several meeting ids with the current user's id into one parameter.
 */
package app.meeting.usecase

data class EndMeetingsParam(
    val meetingIds: List<String>,
    val currentUserId: String
)
