/*
 * Reads the stored public login API URLs from the preferences cache.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

class GetPublicLoginApisContinuation(
  private val `$this`: InitRepositoryImpl
) {
  public suspend operator fun invoke() = (`$this`.cache as ApiConfigPrefs).getApiLoginUrls()
}
