/*
 * Stores the given session string in preferences under the zvi-sek key.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs

class SetCurrentSessionContinuation(
  private val `$this`: UserRepository,
  private val `$session`: String
) {
  public suspend operator fun invoke() {
    (`$this`.cache as ApiConfigPrefs).storage.putString("zvi-sek", `$session`)
  }
}
