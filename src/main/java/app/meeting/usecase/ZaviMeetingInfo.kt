/*
 * Holds one meeting session's details: user, peer, room and owner ids, socket domain, ping
 * timings, audio and video codes, logging settings, start time and credentials.
 */
package app.meeting.usecase

data class ZaviMeetingInfo(
    val userId: String,
    val peerId: Int,
    val roomId: String,
    val session: String,
    val wsDomain: String,
    val httpPingMs: Long,
    val socketPingMs: Long,
    val audio: Int,
    val video: Int,
    val ownerId: String,
    val isOwner: Boolean,
    val userName: String,
    val userAvatar: String,
    val isHistoryLog: Boolean,
    val apiLog: String,
    val apiHistogram: String,
    val startTime: Long,
    val password: String,
    val token: String
)
