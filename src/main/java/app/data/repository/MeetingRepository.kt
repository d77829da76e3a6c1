/*
 * Every server call answers with an app.model2.Result. The cache writes (deleteCachedMeetings,
 * updateCachedMeetings, updateMeetingItems and the two id updates) return nothing, and
 * getMessageRetryTimeout returns a bare Int. getMeetings is the one member that does not suspend:
 * it hands back a Flow, which MeetingRepositoryImpl builds with flow, so work starts only when the
 * Flow is collected.
 */
package app.data.repository

import app.auth.usecase.CreateMeeting
import app.auth.usecase.FetchFullMeetingInfoParam
import app.auth.usecase.JoinMeeting
import app.data.meeting.dao.MeetingRoomDao
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.meeting.model.Meeting as MeetingInfo
import app.meeting.model.MeetingBriefInfo
import app.model2.Result
import kotlinx.coroutines.flow.Flow

/**
 * The meetings outside a call: the server's room list, info, create, join, end and delete, and the
 * copy of the user's meetings kept in the local MeetingRoom table.
 */
interface MeetingRepository {
    /**
     * The list screen builds its own observing query over this DAO.
     */
    val meetingRoomDao: MeetingRoomDao

    suspend fun fetchMeetings(from: Int, size: Int, uid: String): Result<Boolean>
    fun getMeetings(offset: Int, limit: Int, uid: String?): Flow<List<MeetingInfo>>
    suspend fun getMeetingInfo(meetingId: String, captchaToken: String, captcha: String): Result<MeetingBriefInfo>
    suspend fun fetchFullMeetingInfo(param: FetchFullMeetingInfoParam): Result<MeetingInfo>
    suspend fun createMeeting(param: CreateMeeting.CreateMeetingParam): Result<CreateOrJoinMeetingFullInfo>
    suspend fun joinMeeting(param: JoinMeeting.JoinMeetingParam): Result<CreateOrJoinMeetingFullInfo>
    suspend fun endMeeting(meetingId: String, currentUserId: String): Result<Any>
    /**
     * The list forms send all ids in one request rather than one call per meeting.
     */
    suspend fun endMeetings(meetingIds: List<String>, currentUserId: String): Result<Any>
    suspend fun deleteMeetings(meetingIds: List<String>): Result<List<String>>
    /**
     * Here alone the user id may be null.
     */
    suspend fun deleteCachedMeetings(meetingIds: List<String>, currentUserId: String?)
    suspend fun updateCachedMeetings(meetingIds: List<String>, currentUserId: String)
    suspend fun updateMeetingItems(meetings: List<MeetingInfo>, timeStamp: Long, isOverWrite: Boolean, uid: String)
    suspend fun getCachedMeeting(meetingId: String, currentUserId: String): Result<MeetingInfo>
    suspend fun updateMeetingLastActionId(meetingId: String, latestActionId: Int, currentUserId: String)
    suspend fun updateMeetingLatestMsgId(meetingId: String, latestMsgId: Int, currentUserId: String)
    suspend fun getMessageRetryTimeout(): Int
}
