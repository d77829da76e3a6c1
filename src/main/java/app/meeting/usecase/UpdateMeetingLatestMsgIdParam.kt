/*
 * Inputs for recording a meeting's latest message id; toString labels them Param rather than the
 * class name.
 */
package app.meeting.usecase

data class UpdateMeetingLatestMsgIdParam(
    val meetingId: String,
    val latestMsgId: Int,
    val currentUserId: String
) {
    override fun toString(): String =
        "Param(meetingId=$meetingId, latestMsgId=$latestMsgId, currentUserId=$currentUserId)"
}
