/*
 * Deletes the meetings the current user hosts remotely, drops cached meetings for that user, and
 * reports a remote failure only after the cache is updated.
 */
package app.data.repository

import app.meeting.usecase.RemoveMeetingsParam
import app.model2.Result
import timber.log.Timber

suspend fun removeMeetingCoroutine(repository: MeetingRepository, request: RemoveMeetingsParam): Result<Unit> {
        // Null or empty input succeeds without any repository call.
        if (request.meetings.isNullOrEmpty()) return Result.Success(Unit)
        val hostMeetings = request.meetings.filter { it.hostId == request.currentUserId }
        val deleteHostResult = repository.deleteMeetings(hostMeetings.map { it.id }) 
        
        val nonHostMeetings = request.meetings.filter { it.hostId != request.currentUserId }
        // Host ids leave the cache only as returned by a successful remote delete, while non-host
        // ids always do.
        val idsToRemoveFromCache = if (deleteHostResult is Result.Success) {
            deleteHostResult.data + nonHostMeetings.map { it.id }
        } else {
            nonHostMeetings.map { it.id }
        }
        repository.deleteCachedMeetings(idsToRemoveFromCache, request.currentUserId)
        
        // An empty host list never fails the call, even if deleteMeetings reported a failure.
        if (hostMeetings.isNotEmpty() && deleteHostResult is Result.Failure) {
            Timber.v(deleteHostResult.error, "delete_meeting")
            return Result.Failure(deleteHostResult.error, deleteHostResult.extra)
        }
        return Result.Success(Unit)
    }
