/*
 * Writes the current user to preferences as JSON, or clears the stored entry when the value is
 * null.
 */
package app.data.repository

import app.prefs.ApiConfigPrefs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ralravel.zavi.domain.entity.User

class SetCachedUserContinuation(
  private val `$this`: UserRepository,
  private val `$value`: User?
) {
  public suspend operator fun invoke() {
    val prefs = `$this`.cache as ApiConfigPrefs
    if (`$value` != null) {
      val storage = prefs.storage
      // A new Moshi with the Kotlin reflection adapter is built on every call, and lenient writing
      // tolerates non-finite numbers.
      val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
      val json = moshi.adapter(User::class.java).lenient().toJson(`$value`)
      storage.putString("KEY_CURRENT_USER", json)
    } else {
      prefs.storage.putString("KEY_CURRENT_USER", null)
    }
  }
}
