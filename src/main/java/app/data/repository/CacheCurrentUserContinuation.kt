package app.data.repository

import app.prefs.ApiConfigPrefs
import com.ralravel.zavi.data.model.toDomainEntity

class CacheCurrentUserContinuation(
  private val `$this`: UserRepository
) {
  public suspend operator fun invoke() {
    // Get the current user's zvi session
    val session = (`$this`.cache as ApiConfigPrefs).getZviSek()
    // With an empty session, or no stored account for it, the current user is left unchanged.
    if (session.isEmpty()) return

    // Check whether user already has database record or not
    val dbAccount = `$this`.userAccountDao.findBySession(session) ?: return

    val dbCachedUser = `$this`.toUser(dbAccount.toDomainEntity())

    // Cache user data
    `$this`.setCurrentUser(dbCachedUser)
  }
}
