/*
 * Reasons a user leaves a meeting; INVALID_SESSION skips the server leave call.
 */
package app.meeting.viewmodel

enum class LeaveType {
    HOST_KICK,
    HOST_END,
    USER_LEAVE,
    INVALID_SESSION,
    USER_END_MEETING
}
