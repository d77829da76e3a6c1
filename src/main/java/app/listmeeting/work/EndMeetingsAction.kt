/*
 * Ends the given meetings on the IO dispatcher and hands the outcome to the view model's
 * handleResult.
 */
package app.listmeeting.work

import app.meeting.usecase.EndMeetingsLambda
import app.meeting.usecase.EndMeetingsParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EndMeetingsAction(
    private val viewModel: MeetingListViewModel,
    private val meetings: List<String>
) {
    suspend operator fun invoke() {
        val endMeetingsUseCase = viewModel.endMeetingsUseCase
        // Unlike deletion, a missing user is not rejected here: the id falls back to an empty
        // string and the call still runs.
        val params = EndMeetingsParam(meetings, viewModel.currentUser?.id ?: "")
        val result = withContext(Dispatchers.IO) { EndMeetingsLambda(endMeetingsUseCase, params)() }
        viewModel.handleResult(result)
    }
}
