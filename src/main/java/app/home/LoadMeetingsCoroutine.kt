/*
 * Streams the current user's first four meetings into the view model through MeetingListCollector.
 */
package app.home


@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
internal suspend fun HomeViewModel.loadMeetingsCoroutine() {
    // collect suspends until the flow completes.
    getMeetingsInHome.meetingRepository.getMeetings(
        offset = 0,
        limit = 4,
        uid = currentUser.value?.id ?: ""
    ).collect(MeetingListCollector(this))
}
