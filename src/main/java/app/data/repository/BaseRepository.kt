package app.data.repository

import android.content.Context
import app.prefs.Preferences

/**
 * Base repository with context and cache.
 */
abstract class BaseRepository(
    val context: Context,
    val cache: Preferences,
) {
    val prefs get() = cache
}
