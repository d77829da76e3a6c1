/*
 * Reads one meeting from the local DAO by id and uid and converts it to the domain model. When no
 * row matches, the call returns a Failure with ErrorCode108 instead of null.
 */
package app.data.repository

import app.error.ApiError
import app.meeting.model.Meeting as MeetingInfo
import app.model2.Result
import com.ralravel.zavi.data.model.toDomainEntity

/**
 * Looks up a locally stored meeting by its id and uid.
 */
class LocalMeetingCoroutine(
    val repository: MeetingRepositoryImpl,
    val id: String,
    val uid: String
) {
    suspend operator fun invoke(): Result<MeetingInfo> {
        val dbMeeting = repository.meetingRoomDao.findByIdAndUid(id, uid)
        return if (dbMeeting != null) Result.Success(dbMeeting.toDomainEntity())
        else Result.Failure(ApiError.ErrorCode108)
    }
}
