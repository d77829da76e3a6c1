/*
 * Reads getZviSek from the repository cache; the cast throws unless cache is an ApiConfigPrefs.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

suspend fun getCurrentSessionCoroutine(repository: UserRepository): String? = (repository.cache as ApiConfigPrefs).getZviSek()
