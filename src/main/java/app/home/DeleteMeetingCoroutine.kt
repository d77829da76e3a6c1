/*
 * Removes one meeting for the signed-in user by running the remove-meeting use case on the IO
 * dispatcher. If the result is an unauthorized error, it fires navigationEvents.
 */
package app.home

import app.meeting.usecase.MeetingToRemove
import app.meeting.usecase.RemoveMeetingsParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun HomeViewModel.deleteMeetingCoroutine(meetingId: String, meetingKey: String) {
    // With no current user nothing is removed, and only a warning is logged.
    val userId = currentUser.value?.id ?: run {
        Timber.w("Don't have current user when deleting meeting")
        return
    }
    // meetingKey is sent as the hostId of the single meeting to remove.
    val param = RemoveMeetingsParam(
        meetings = listOf(
            MeetingToRemove(
                id = meetingId,
                hostId = meetingKey
            )
        ),
        currentUserId = userId
    )
    val result = withContext(Dispatchers.IO) {
        removeMeeting.execute(param)
    }
    if (isUnauthorizedError(result)) {
        navigationEvents.value = Unit
    }
}
