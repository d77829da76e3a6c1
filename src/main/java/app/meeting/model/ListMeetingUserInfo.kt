/*
 * Pairs a meeting id with a possibly null user list, plus scrollId and hasMore.
 */
package app.meeting.model

import com.ralravel.zavi.domain.entity.User

data class ListMeetingUserInfo(
  val meetingId: String,
  val scrollId: String,
  val hasMore: Boolean,
  val listUser: List<User>?
)
