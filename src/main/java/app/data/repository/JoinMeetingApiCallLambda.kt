/*
 * A suspend block that takes a CoroutineScope, so it can be handed to a coroutine builder. It
 * ignores the scope and forwards params unchanged to joinRoom on the service that provideService
 * returns.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

internal class JoinMeetingApiCallLambda(
    private val params: Map<String, String>,
    private val repository: MeetingRepositoryImpl,
) : suspend (CoroutineScope) -> BaseResponse<String> {

    override suspend fun invoke(scope: CoroutineScope): BaseResponse<String> {
        return repository.provideService().joinRoom(
            params,
        )
    }
}
