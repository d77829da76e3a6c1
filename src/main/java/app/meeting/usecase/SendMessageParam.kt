/*
 * Message to send; receivers defaults to an empty list.
 */
package app.meeting.usecase

data class SendMessageParam(
    val type: Int,
    val content: String,
    val receivers: List<String> = emptyList(),
    val clientMsgId: Long
)
