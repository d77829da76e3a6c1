/*
 * Keeps a LiveData scope fed with the current user's meeting list. It binds a Room query and wraps
 * it in a flow that re-runs whenever the MeetingRoom table changes. Rows are then mapped to
 * meetings, with Loading emitted on start and one Success per emission.
 */
package app.listmeeting.work

import androidx.lifecycle.LiveDataScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.data.meeting.dao.MeetingRoomListLoader
import app.data.repository.MappedMeetingFlow
import app.model2.Result
import com.ralravel.zavi.data.entity.MeetingRoom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

class MeetingsLiveDataLoader(val viewModel: MeetingListViewModel) {
    @Suppress("UNCHECKED_CAST")
    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    suspend operator fun invoke(liveDataScope: LiveDataScope<Result<List<MeetingListAdapter.MeetingItem>>>) {
        val uid = viewModel.currentUser?.id ?: ""
        val meetingDao = viewModel.observeMeetingsUseCase.repository.meetingRoomDao
        // Observes the user's meeting rooms, running ones first, newest first
        val query = RoomSQLiteQuery.acquire("select * from MeetingRoom where uid = ? order by ended asc, startTime desc", 1)
        // Binds the uid to the query's single placeholder. A missing user falls back to an empty
        // id.
        query.bindString(1, uid)
        // The false flag runs the query outside a transaction, and the table array is what Room
        // watches for invalidation.
        val roomFlow = CoroutinesRoom.createFlow(
            meetingDao.database,
            false,
            arrayOf("MeetingRoom"),
            MeetingRoomListLoader(meetingDao, query)
        )
        MappedMeetingFlow(roomFlow as Flow<List<MeetingRoom>>)
            .onStart { LiveDataCollectorAction(liveDataScope)() }
            .collect(MeetingListCollector(this, liveDataScope))
    }
}
