/*
 * Shows the message string from the fragment's arguments (empty when there are none). The retry
 * button navigates along the splash action to run the start again.
 */
package com.ralravel.zavi.ui.screen.error

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.ActivityUtils
import vn.com.vng.zavi.R

/**
 * Where the start ends when the app could not reach its backend: the reason, and a way to try the
 * start again.
 */
class ErrorFragment : Fragment(R.layout.fragment_error) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // "message" is the key SplashFragment puts in its failure bundle.
        view.findViewById<TextView>(R.id.txtErrorMessage).text = arguments?.getString("message")
        view.findViewById<View>(R.id.btnRetry).setOnClickListener {
            ActivityUtils.navigateTo(this, R.id.action_splash)
        }
    }
}
