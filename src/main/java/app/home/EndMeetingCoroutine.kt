/*
 * Ends one meeting through the end-meeting use case on the IO dispatcher. If the result is an
 * unauthorized error, it fires navigationEvents.
 */
package app.home

import app.meeting.usecase.EndMeetingLambda
import app.meeting.usecase.EndMeetingsParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.endMeetingCoroutine(meetingId: String) {
    // Unlike deletion, a missing user does not stop the call; an empty user id is sent instead.
    val param = EndMeetingsParam(
        meetingIds = listOf(meetingId),
        currentUserId = currentUser.value?.id ?: ""
    )
    val result = withContext(Dispatchers.IO) {
        app.meeting.usecase.EndMeetingLambda(endMeeting, param)()
    }
    if (isUnauthorizedError(result)) {
        navigationEvents.value = Unit
    }
}
