/*
 * Identifies a meeting, its latest action id and the current user; toString prints all three.
 */
package app.meeting.usecase

data class UpdateActionParam(
    val meetingId: String,
    val latestActionId: Int,
    val currentUserId: String
) {
    override fun toString(): String =
        "Param(meetingId=$meetingId, latestActionId=$latestActionId, currentUserId=$currentUserId)"
}
