/*
 * Groups a list of chat messages with a hasMore flag and a scrollId string.
 */
package app.meeting.model

data class ChatMessageList(
  val hasMore: Boolean,
  val scrollId: String,
  val messages: List<ChatMessage>
)
