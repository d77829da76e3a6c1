/*
 * Inputs for uploadCallLog; json and currentUserId may be null, joinTime is a Long.
 */
package app.meeting.usecase

data class LeaveMeetingParam(
    val json: String?, 
    val isEndRoom: Boolean,
    val currentUserId: String?,
    val joinTime: Long
)
