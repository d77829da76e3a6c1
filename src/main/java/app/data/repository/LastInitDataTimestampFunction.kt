/*
 * Reads the time of the last init call from the init repository's cache, under the key
 * LAST_CALL_INIT_API.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

class LastInitDataTimestampFunction {
    private val initRepository: InitRepositoryImpl

    constructor(initRepository: InitRepositoryImpl) {
        this.initRepository = initRepository
    }

    suspend operator fun invoke(): Long {
        // The cast throws if the cache is not an ApiConfigPrefs.
        val lastInitSyncTimestamp = (this.initRepository.cache as ApiConfigPrefs).store.getLong("LAST_CALL_INIT_API")
        return if (lastInitSyncTimestamp == 0L) 0L else lastInitSyncTimestamp
    }
}
