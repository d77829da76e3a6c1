/*
 * Deletes stored meeting rows by passing the id list and the single id unchanged to
 * meetingRoomDao.deleteAll.
 */
package app.data.repository

class DeleteMeetingsInLocalAction(
    private val repository: MeetingRepositoryImpl,
    private val ids: List<String?>,
    private val id: String?
) {
    suspend operator fun invoke() =
        repository.meetingRoomDao.deleteAll(ids, id)
}
