/*
 * Observes the view model's authResult from onCreate and starts the check once. Each result leads
 * to one navigation: an authorized success goes to home, any other success to the unauthenticated
 * route, and a failure to the error screen with a readable message. The fragment's arguments go
 * unchanged to both success routes but not to the error screen.
 */
package com.ralravel.zavi.ui.screen.splash

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.errors.getExceptionMessage
import app.model2.Result
import app.splash.SplashViewModel
import app.splash.SplashViewModelProvider
import app.splash.checkAuthorizeAndInitialize
import app.util.ActivityUtils
import kotlinx.coroutines.launch
import vn.com.vng.zavi.R

/**
 * The first screen: refreshes the session and the init data, then opens the screen the result
 * leads to, handing on a meeting link that opened the app.
 */
class SplashFragment : Fragment() {
    private val viewModel: SplashViewModel by lazy(SplashViewModelProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, before any view exists, so the
        // observer lives until the fragment is destroyed.
        viewModel.authResult.observe(this, Observer { result ->
            when {
                result is Result.Success && result.data.authorized ->
                    ActivityUtils.navigateTo(this, R.id.action_navigate_to_home, arguments)
                // Order matters: this branch catches every success the line above let through,
                // that is, the unauthorized ones.
                result is Result.Success -> ActivityUtils.navigateTo(this, R.id.action_unauthenticated, arguments)
                // Any other kind of result matches no branch and causes no navigation.
                result is Result.Failure -> ActivityUtils.navigateTo(
                    this, R.id.action_navigate_to_error,
                    bundleOf("message" to getExceptionMessage(requireContext(), result.error))
                )
            }
        })
        // Launched in the view model's scope, so the check lasts as long as the view model, not
        // the fragment.
        viewModel.viewModelScope.launch { viewModel.checkAuthorizeAndInitialize() }
    }
}
