/*
 * Builds a paged Room query over MeetingRoom rows for one uid and streams each result list, mapped
 * to meeting models, into the given collector.
 */
package app.data.repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.meeting.dao.MeetingRoomQuery
import app.meeting.model.Meeting as MeetingInfo
import kotlinx.coroutines.flow.FlowCollector

class GetMeetingsContinuation(
  private val `$this`: MeetingRepositoryImpl,
  private val `$offset`: Int,
  private val `$limit`: Int,
  private val `$uid`: String?
) {
  public suspend operator fun invoke(collector: FlowCollector<List<MeetingInfo>>) {
    val dao = `$this`.meetingRoomDao
    // The statement has three bind slots, filled below in the order their placeholders appear:
    // uid, limit, offset.
    val statement = RoomSQLiteQuery.acquire(
      "select * from MeetingRoom where uid = ? order by ended asc, lastUpdatedTime desc, startTime desc limit ? offset ?",
      3
    )
    if (`$uid` == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, `$uid`)
    }
    statement.bindLong(2, `$limit`.toLong())
    statement.bindLong(3, `$offset`.toLong())
    // Room's flow reruns the query whenever the MeetingRoom table changes, so the collector keeps
    // receiving fresh pages until collection stops.
    ListMappingFlow(CoroutinesRoom.createFlow(dao.database, false, arrayOf("MeetingRoom"), MeetingRoomQuery(dao,
        statement))).collect(collector)
  }
}
