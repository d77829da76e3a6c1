/*
 * Toggles the room lock. It reads the cached meeting info and sends the inverted status for the
 * current room on the IO dispatcher. On an Idle result it updates the cached meeting and posts the
 * matching lock event.
 */
package app.meeting.viewmodel

import app.data.repository.LockRoomLambda
import app.model2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockRoomCoroutine(private val viewModel: MeetingViewModel) {
    suspend operator fun invoke() {
        val model = viewModel.meetingInfoLiveData.value ?: return
        val oldRoomLockedStatus = model.meeting.locked
        val newRoomLockStatus = !oldRoomLockedStatus
        val repo = viewModel.lockOrUnlockMeetingUseCase.repository
        val roomId = repo.curRoomInfo.roomId
        val params = mapOf(
            Pair("id", roomId),
            Pair("status", newRoomLockStatus)
        )
        val response = withContext(Dispatchers.IO) {
            LockRoomLambda(repo, params)()
        }
        // Only Idle changes local state. The value setters need the main thread, so the calling
        // coroutine must run there.
        when (response) {
            is Result.Idle -> {
                viewModel.meetingInfoLiveData.value = model.copy(meeting = model.meeting.copy(locked = !oldRoomLockedStatus))
                val meetingStateModel = viewModel.meetingStateLiveData.value
                viewModel.meetingStateLiveData.value = meetingStateModel?.let {
                    // Example: locked was true, so status false was sent and ROOM_UNLOCKED is
                    // emitted.
                    if (oldRoomLockedStatus) {
                        it.copy(event = MeetingMainState.MeetingEvent.ROOM_UNLOCKED)
                    } else {
                        it.copy(event = MeetingMainState.MeetingEvent.ROOM_LOCKED)
                    }
                }
            }
        }
    }
}
