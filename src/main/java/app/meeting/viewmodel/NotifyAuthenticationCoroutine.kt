/*
 * Resets the meeting state by posting the reduced empty state; any exception thrown is caught and
 * dropped.
 */
package app.meeting.viewmodel

class NotifyAuthenticationCoroutine(private val viewModel: MeetingViewModel) {

    operator fun invoke() {
        try {
            viewModel.meetingStateLiveData.postValue(viewModel.reduce(MeetingStates.EmptyState))
        } catch (e: Exception) {

        }
    }
}
