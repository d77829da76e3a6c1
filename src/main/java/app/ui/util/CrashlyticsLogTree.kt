/*
 * Routes Timber logs to Firebase. ERROR messages go to the Crashlytics log, and any throwable with
 * them is recorded as a non-fatal exception. VERBOSE messages become Analytics events named by the
 * message. Every other priority is dropped.
 */
package app.ui.util

import android.util.Log
import androidx.core.os.bundleOf
import app.error.ApiError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogTree(
    private val crashlytics: FirebaseCrashlytics,
    private val analytics: FirebaseAnalytics
) : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            crashlytics.log(message)
            if (t != null) {
                crashlytics.recordException(t)
            }
        }
        // With an ApiError, the event's err_code is its code; any other throwable gives "unknown".
        // Both carry the throwable's message as info, and with no throwable the event has empty
        // params.
        if (priority == Log.VERBOSE) {
            when {
                t != null -> {
                    when (t) {
                        is ApiError -> {
                            val params = bundleOf(
                                "err_code" to t.code,
                                "info" to t.message
                            )
                            analytics.logEvent(message, params)
                        }
                        else -> {
                            val params = bundleOf(
                                "err_code" to "unknown",
                                "info" to t.message
                            )

                            analytics.logEvent(message, params)
                        }
                    }
                }
                else -> analytics.logEvent(message, bundleOf())
            }
        }
    }

}
