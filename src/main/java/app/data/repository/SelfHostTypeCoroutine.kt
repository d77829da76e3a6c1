/*
 * Reads the self-host type stored under a key made from the cached user's id.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

suspend fun UserRepository.selfHostTypeCoroutine(): Int {
    val userInfo = this.cachedUser

    return if (userInfo != null) {
        (this.cache as ApiConfigPrefs).store.getInt(
                    String.format("SELF_HOST_TYPE_%s", userInfo.id)
                )
    } else {
        // Without a cached user, the result is 0.
        0
    }
}
