/*
 * Carries a peer id, an integer type and the mute flag.
 */
package app.meeting.usecase

data class MutePeerParam(
    val peerId: String,
    val type: Int,
    val isMute: Boolean
)
