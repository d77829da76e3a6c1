/*
 * Immutable chat message record; actionId defaults to null, so callers may omit it when
 * constructing.
 */
package app.meeting.model

data class ChatMessage(
  val msgType: Int,
  val message: String,
  val msgId: Int,
  val clientMsgId: Long,
  val toIds: List<String>,
  val dName: String,
  val avatar: String,
  val fromId: String,
  val ts: Long,
  val actionId: Int? = null
)
