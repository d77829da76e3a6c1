package app.data.meeting.dao

import com.ralravel.zavi.data.entity.MeetingRoom
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The DAO is Java, so its suspending query takes the continuation as a last parameter; Kotlin
 * callers call it as the suspend function it was written as. Null when no room matches.
 */
suspend fun MeetingRoomDao.findByIdAndUid(id: String, uid: String): MeetingRoom? =
    suspendCoroutineUninterceptedOrReturn { findByIdAndUid(id, uid, it) }
