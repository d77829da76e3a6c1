/*
 * Requests participants with both arguments null and returns the resulting map directly.
 */
package app.data.repository

suspend fun getMeetingUsersContinuation(repository: MeetingSession): Map<String, Any?> = repository.getParticipants(null, null)
