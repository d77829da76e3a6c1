package app.listmeeting.work

class FetchMeetingsAction(private val viewModel: MeetingListViewModel) {
    suspend operator fun invoke() {
        val fetchMeetingsUseCase = viewModel.fetchMeetingsUseCase
        // A missing user does not skip the fetch. It runs with an empty uid.
        val uid = viewModel.currentUser?.id ?: ""
        // Fetches every meeting of the user in one page
        val result = fetchMeetingsUseCase.repository.fetchMeetings(0, Int.MAX_VALUE, uid)
        viewModel.handleResult(result)
    }
}
