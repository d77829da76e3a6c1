/*
 * Deletes a batch of meetings for the signed-in user. Each pair becomes a MeetingToRemove, the
 * removal runs on the IO dispatcher, and the result goes to the view model's handleResult.
 */
package app.listmeeting.work

import app.data.repository.removeMeetingCoroutine
import app.meeting.usecase.MeetingToRemove
import app.meeting.usecase.RemoveMeetingsParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class DeleteMeetingsAction(
    private val viewModel: MeetingListViewModel,
    private val meetings: List<Pair<String, String>>
) {
    suspend operator fun invoke() {
        val uid = viewModel.currentUser?.id
        // Without a signed-in user nothing is removed, and the view model gets no result, only a
        // warning log.
        if (uid == null) {
            Timber.w("Don't have current user when deleting meeting in list full meeting")
            return
        }
        val removeMeetingsUseCase = viewModel.removeMeetingsUseCase
        val param = RemoveMeetingsParam(meetings.map {
            MeetingToRemove(it.first, it.second)
        }, uid)
        val repository = removeMeetingsUseCase.repository
        // The removal runs off the caller's thread. handleResult is called on the caller's context
        // after it finishes.
        val result = withContext(Dispatchers.IO) { removeMeetingCoroutine(repository, param) }
        viewModel.handleResult(result)
    }
}
