/*
 * True only if a non-empty stored session finds a user account whose type is nonzero; otherwise
 * false.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

class IsUserAuthorizedJob(private val repository: UserRepository) {

    suspend operator fun invoke(): Boolean {
        return (repository.cache as ApiConfigPrefs)
            .getZviSek()
            .takeIf(String::isNotEmpty)
            ?.let { repository.userAccountDao.findBySession(it) }
            ?.let { it.type != 0 }
            ?: false
    }
}
