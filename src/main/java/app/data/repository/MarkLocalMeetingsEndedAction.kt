/*
 * Loads the stored meeting rooms whose ids are in meetingIds and that match filter, then passes
 * copies of them, with ended set to true, to the DAO's delete.
 */
package app.data.repository

import com.ralravel.zavi.data.entity.MeetingRoom

class MarkLocalMeetingsEndedAction(
    private val owner: MeetingRepository,
    private val meetingIds: List<String>,
    private val filter: String
) {
    suspend fun run() {
        val localRoomList = owner.meetingRoomDao.findByIdsAndUid(meetingIds, filter)
        val newMeetingRoomsList: MutableList<MeetingRoom> =
            localRoomList.map { it.copy(ended = true) }.toMutableList()

        owner.meetingRoomDao.delete(*newMeetingRoomsList.toTypedArray())
    }
}
