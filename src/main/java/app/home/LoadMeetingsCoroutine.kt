package app.home

import app.data.repository.GetMeetingsContinuation

internal suspend fun HomeViewModel.loadMeetingsCoroutine() {
    // Requests four meetings from offset zero; each emission replaces the shown list.
    app.data.repository.GetMeetingsContinuation(
        offset = 0,
        limit = 4,
        userId = currentUser.value?.id ?: ""
    ).collect(MeetingListCollector(this))
}
