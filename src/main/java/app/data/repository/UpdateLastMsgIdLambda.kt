/*
 * A suspend block that sets lastMsgId on a stored meeting room. It finds the room by room id and
 * user id, then writes a copy with lastMsgIndex back through insert. If no room matches, nothing
 * is written.
 */
package app.data.repository

import com.ralravel.zavi.data.entity.MeetingRoom
import kotlinx.coroutines.CoroutineScope

internal class UpdateLastMsgIdLambda(
    private val repository: MeetingRepository,
    private val roomId: String,
    private val userId: String,
    private val lastMsgIndex: Int,
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        val room: MeetingRoom? = repository.meetingRoomDao.findByIdAndUid(roomId,userId)
        if (room != null){
            repository.meetingRoomDao.insert(
                room.copy(lastMsgId = lastMsgIndex)
            )
        }
        return Unit
    }

}
