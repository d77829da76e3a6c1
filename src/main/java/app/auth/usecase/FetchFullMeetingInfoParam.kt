/*
 * Groups a meeting id string and an integer peer id into one parameter.
 */
package app.auth.usecase

data class FetchFullMeetingInfoParam(
    val meetingId: String,
    val peerId: Int
)
