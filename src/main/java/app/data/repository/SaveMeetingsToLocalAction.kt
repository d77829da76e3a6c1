/*
 * Converts domain meetings into MeetingRoom rows stamped with the given time and user id, then
 * inserts them in one batch. Rows already stored for that user keep their lastMsgId and
 * lastActionId. Their lastUpdatedTime is replaced only when isOverWrite is true.
 */
package app.data.repository

import app.meeting.model.Meeting as MeetingInfo
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.model.toDataEntity

class SaveMeetingsToLocalAction(
    private val repository: MeetingRepositoryImpl,
    private val meetings: List<MeetingInfo>,
    private val timeStamp: Long,
    private val uid: String,
    private val isOverWrite: Boolean
) {
    suspend operator fun invoke() {
        val data =
            meetings.map {
                it.toDataEntity(lastUpdated = timeStamp, currentUserId = uid)
            }
        // A single lookup fetches all matching stored rows; associateBy keeps the last row when an
        // id repeats.
        val pair =
            repository.meetingRoomDao.findByIdsAndUid(
                data.map { it.id },
                uid,
            ).associateBy { it.id }
        val meetingItems =
            data.map { im ->
                val findDict: MeetingRoom? = pair[im.id]
                if (findDict == null) {
                    im
                } else {
                    // For example, a stored lastUpdatedTime of 100 with a timeStamp of 200 becomes
                    // 200 when isOverWrite is true and stays 100 when it is false.
                    val lastUpdatedTimeToUse =
                        if (isOverWrite) im.lastUpdatedTime else findDict.lastUpdatedTime
                    im.copy(
                        lastUpdatedTime = lastUpdatedTimeToUse,
                        lastMsgId = findDict.lastMsgId,
                        lastActionId = findDict.lastActionId,
                    )
                }
            }
        repository.meetingRoomDao.insert(*meetingItems.toTypedArray())
    }
}
