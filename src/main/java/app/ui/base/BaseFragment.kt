/*
 * Base fragment that fixes when subclass hooks run and sends errors to ActivityUtils. Subclasses
 * override empty open hooks: setUpViews then setUpObservers when the view is created, initialize
 * on each start, and onResumed and onStopped after the matching lifecycle calls.
 */
package app.ui.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.util.ActivityUtils
import app.ui.util.ReloginInfo

abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), ErrorHandler {

    override fun onStart() {
        super.onStart()
        // Runs on every start, not once, so initialize repeats when the fragment comes back from
        // the stopped state.
        initialize()
    }

    open fun initialize() {}

    open fun setUpViews() {}

    open fun setUpObservers() {}

    override fun handleError(error: Throwable, reloginInfo: ReloginInfo?) {
        ActivityUtils.handleError(this, error, reloginInfo)
    }

    override fun canHandleError(): Boolean {
        return false
    }

    override fun onHiddenChanged(hidden: Boolean) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityUtils.applyConfigurationChange(this)
    }

    override fun onResume() {
        super.onResume()
        onResumed()
    }

    open fun onResumed() {
    }

    override fun onStop() {
        super.onStop()
        onStopped()
    }

    open fun onStopped() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpViews()
        setUpObservers()
    }
}
