/*
 * Pairs a meeting's id with its host's id for removal.
 */
package app.meeting.usecase

data class MeetingToRemove(val id: String, val hostId: String)
