/*
 * Stamps the time of the last init call, then stores the session string in the prefs' storage
 * under "zvi-sek".
 */
package app.data.repository

import app.model2.InitUserSessionParam
import app.prefs.ApiConfigPrefs

class InitUserSessionJob(
    private val repository: UserRepository,
    private val session: InitUserSessionParam,
) {
    suspend operator fun invoke() {
        with(repository.cache as ApiConfigPrefs) {
            setLastCallInitApi(System.currentTimeMillis())
            storage.putString("zvi-sek", session.session)
        }
    }
}
