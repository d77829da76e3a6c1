package app.data.repository

import app.model2.InitUserSessionParam
import app.prefs.ApiConfigPrefs

class InitUserSessionJob(
    private val repository: UserRepository,
    private val session: InitUserSessionParam,
) {
    suspend operator fun invoke() {
        // Throws ClassCastException unless the cache is an ApiConfigPrefs.
        with(repository.cache as ApiConfigPrefs) {
            lastCallInitApi = System.currentTimeMillis()
            // Stored session key is later read back as zviSek by request builders.
            zviSek = session.session
        }
    }
}
