/*
 * Deletes every user account row inside one database transaction, then drops the cached init
 * entries and the in-memory user, and finally unauthenticates the Zalo SDK.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs
import app.model2.Result
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK

/**
 * Clears the stored user accounts, the session key and the cached init data.
 */
internal class ClearInitDataCoroutine(
    @PublishedApi internal val repository: UserRepository,
) {
    suspend operator fun invoke(): Result<Unit> {
        val dao = repository.userAccountDao
        val db = dao.database
        // Must run off the main thread. The statement is acquired before the transaction and
        // released on both the success and failure paths, so the catch block ends the transaction
        // itself before rethrowing.
        db.assertNotMainThread()
        val stmt = dao.deleteAllStatement.acquire()
        db.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            db.endTransaction()
            dao.deleteAllStatement.release(stmt)
            throw e
        }
        db.endTransaction()
        dao.deleteAllStatement.release(stmt)
        val cache = repository.cache as ApiConfigPrefs
        cache.store.putString("zvi-sek", "")
        cache.store.remove("LAST_CALL_INIT_API")
        cache.store.remove("GUEST_INIT_DATA")
        cache.store.remove("USER_INIT_DATA")
        repository.cachedUser = null
        return try {
            ZaloSDK.Instance.unauthenticate()
            Result.Idle
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }
}
