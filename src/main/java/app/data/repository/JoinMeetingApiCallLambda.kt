package app.data.repository

import kotlinx.coroutines.CoroutineScope

internal class JoinMeetingApiCallLambda(
    private val params: Map<String, Any>,
    private val repository: MeetingRepository,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The prepared headers are the only input; the dispatcher is chosen by the caller.
        return repository.provideService().joinMeeting(
            headers = params,
        )
    }
}
