/*
 * Restarts the user-type flow for the signed-in user when a relogin event arrives, after closing
 * any open dialogs.
 */
package app.home

import com.ralravel.zavi.ui.screen.home.HomeFragment
import androidx.lifecycle.Observer
import app.util.ActivityUtils

class OnEventObserver(private val fragment: HomeFragment) : Observer<HomeFragment.ReloginEvent> {
    override fun onChanged(t: HomeFragment.ReloginEvent) {
        val event = t

        // Nothing happens when takeContent returns null. Otherwise its value only gates the flow,
        // which also needs a current user with a non-null type.
        val shouldRelogin = event.takeContent()
        if (shouldRelogin != null) {
            val currentUser = HomeFragment.viewModelOf(fragment).currentUser.value
            if (currentUser != null) {
                val authType = currentUser.type
                if (authType != null) {
                    ActivityUtils.dismissDialogs(fragment)
                    ActivityUtils.showUserTypeFlow(fragment, authType, null, null)
                }
            }
        }
    }
}
