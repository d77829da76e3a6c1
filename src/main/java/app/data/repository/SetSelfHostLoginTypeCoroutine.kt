/*
 * Stores the login type under a key built from the cached user's id.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

internal class SetSelfHostLoginTypeCoroutine(
    private val repository: UserRepository,
    private val loginType: Int,
) {
    suspend operator fun invoke(): Unit? {
        // Returns null without writing when no user is cached, and Unit otherwise.
        val user = repository.cachedUser ?: return null
        (repository.cache as ApiConfigPrefs).store.putInt(
            String.format("SELF_HOST_TYPE_%s", user.id),
            loginType,
        )
        return Unit
    }
}
