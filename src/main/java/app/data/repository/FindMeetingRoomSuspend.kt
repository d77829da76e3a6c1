package app.data.repository

import app.data.meeting.dao.MeetingRoomDao
import com.ralravel.zavi.data.entity.MeetingRoom
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The DAO's findByIdAndUid is the Java form of a suspend query (it takes the continuation), so
 * Kotlin callers reach it through this suspend function. Null when no row matches both.
 */
suspend fun MeetingRoomDao.findByIdAndUid(id: String?, uid: String?): MeetingRoom? =
    suspendCoroutineUninterceptedOrReturn { findByIdAndUid(id, uid, it) }
