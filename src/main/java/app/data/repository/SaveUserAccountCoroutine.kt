package app.data.repository

import app.meeting.model.UserAccount as UserAccount2
import app.session.ZaviSessionManager
import com.ralravel.zavi.data.model.toDataEntity

/**
 * Saves a [UserAccount2] locally and makes it the current user.
 */
class SaveUserAccountCoroutine(
    private val repository: UserRepository,
    private val entity: UserAccount2
) {
    suspend operator fun invoke() {
        // The session account is set first, so it has already changed if the insert throws.
        ZaviSessionManager.setAccount(entity)
        val dao = repository.userAccountDao
        val account = entity.toDataEntity()
        // Insert the account in a single transaction
        dao.database.assertNotSuspendingTransaction()
        dao.database.beginTransaction()
        try {
            dao.insertionAdapter.insert(account)
            dao.database.setTransactionSuccessful()
        } finally {
            dao.database.endTransaction()
        }
        // Runs only after the insert has committed.
        repository.setCurrentUser(repository.toUser(entity))
    }
}
