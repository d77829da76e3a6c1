/*
 * Sends an end-room request through the meeting session's app data.
 */
package app.data.repository

suspend fun leaveOrEndCoroutine(inMeetingRepo: MeetingSession, map: Map<String, String>) =
    inMeetingRepo.getAppData().endRoom(map)
