/*
 * Runs the session refresh, logs the message of a failure, and posts either result to the view
 * model's authResult.
 */
package app.splash

import app.model2.Result
import timber.log.Timber

suspend fun SplashViewModel.checkAuthorizeAndInitialize() {
    val result = checkUserAuthorizeAndInitialize.refreshIfStale()
    if (result is Result.Failure) {
        Timber.e("Failed to initialize session ${result.error.message}")
    }
    authResult.postValue(result)
}
