package app.data.repository

import app.prefs.ApiConfigPrefs

class IsUserAuthorizedJob(private val repository: UserRepository) {

    /**
     * False when no session key is stored, no account matches it, or accountType is 0.
     */
    suspend operator fun invoke(): Boolean {
        return (repository.cache as ApiConfigPrefs)
            .zviSek
            .takeIf(String::isNotEmpty)
            ?.let { repository.userAccountDao.getUserAccount(it) }
            ?.let { it.accountType != 0 }
            ?: false
    }
}
