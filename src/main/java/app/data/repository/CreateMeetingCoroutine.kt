/*
 * Top-level helper that sends a room-creation request through the repository's service.
 */
package app.data.repository

suspend fun createMeetingCoroutine(action: CreateMeetingAction, requestBody: Map<String, String>) =
    action.repository.provideService().createRoom(requestBody)
