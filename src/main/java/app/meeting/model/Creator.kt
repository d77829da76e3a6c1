/*
 * Creator record whose gender and avatarUrl may be null, unlike name and id.
 */
package app.meeting.model

data class Creator(
  val gender: String?,
  val avatarUrl: String?,
  val name: String,
  val id: String
)
