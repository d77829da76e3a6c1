/*
 * Holds the session-initialization use case and the event that checkAuthorizeAndInitialize posts
 * its result to.
 */
package app.splash

import app.auth.usecase.AuthInitData
import app.auth.usecase.SessionInit
import app.model2.Result
import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent

class SplashViewModel(val checkUserAuthorizeAndInitialize: SessionInit) : BaseViewModel() {
    val authResult = SingleLiveEvent<Result<AuthInitData>>()
}
