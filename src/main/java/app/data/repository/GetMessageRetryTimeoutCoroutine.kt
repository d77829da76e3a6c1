package app.data.repository

import app.prefs.ApiConfigPrefs

/**
 * Get message retry timeout coroutine; falls back to 180 seconds when nothing is stored.
 */
internal class GetMessageRetryTimeoutCoroutine(
    private val repository: MeetingRepositoryImpl,
) {
    suspend operator fun invoke(): Int {
        val cached = (repository.cache as ApiConfigPrefs).store.getInt("MESSAGE_RETRY_TIMEOUT")
        // A stored 0 counts as unset, so it also yields 180 seconds.
        return if (cached == 0) 180 else cached
    }
}
