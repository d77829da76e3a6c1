/*
 * Passes params unchanged to getRoomUsers on the object that getAppData returns.
 */
package app.data.repository

suspend fun getMeetingUsersCoroutine(params: Map<String, String>, repository: MeetingSession) = repository.getAppData().getRoomUsers(params)
