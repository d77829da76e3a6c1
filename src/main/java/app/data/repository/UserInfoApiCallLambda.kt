/*
 * A suspend block that calls getUserInfo with the given params on the API from provideLoginApi,
 * and returns the response unchanged.
 */
package app.data.repository

import kotlinx.coroutines.CoroutineScope

internal class UserInfoApiCallLambda(
    private val params: Map<String, Any>,
    private val repository: UserRepository,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
      return  repository.provideLoginApi().getUserInfo(params = params)
    }

}
