/*
 * Sets lastActionId on the stored meeting row for this user by reading the row, copying it with
 * the new value and inserting it back. If no row matches, nothing is written.
 */
package app.data.repository

class UpdateMeetingLastActionIdAction(
    private val repository: MeetingRepositoryImpl,
    private val meetingId: String,
    private val uid: String,
    private val actionId: Int
) {
    suspend operator fun invoke() {
        repository.meetingRoomDao.findByIdAndUid(meetingId, uid)?.let {
            repository.meetingRoomDao.insert(
                it.copy(lastActionId = actionId),
            )
        }
    }
}
