/*
 * Names the peer to remove; isBanned stays false unless set.
 */
package app.meeting.usecase

data class HostKickPeerParam(val peerId: String, val isBanned: Boolean = false)
