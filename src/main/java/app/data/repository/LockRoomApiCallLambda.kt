/*
 * A suspend block that LockRoomLambda runs with withContext on Dispatchers.IO. It posts the given
 * fields to lockRoom on the session's getAppData().
 */
package app.data.repository

import kotlinx.coroutines.CoroutineScope

internal class LockRoomApiCallLambda(
    private val params: Map<String, String>,
    private val repository: LockRoomLambda,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {

        return repository.repository.getAppData().lockRoom(
            fields = params
        )
    }

}
