/*
 * Starts the user-type flow for the view model's current user each time it fires, ignoring the
 * emitted value. Nothing happens without a user or a user type, and unlike the relogin path, open
 * dialogs stay.
 */
package app.home

import com.ralravel.zavi.ui.screen.home.HomeFragment
import androidx.lifecycle.Observer
import app.util.ActivityUtils

class UserTypeObserver(private val fragment: HomeFragment) : Observer<Unit?> {
    override fun onChanged(t: Unit?) {
        val currentUser = HomeFragment.viewModelOf(fragment).currentUser.value
        if (currentUser != null) {
            val authType = currentUser.type
            if (authType != null) {
                ActivityUtils.showUserTypeFlow(fragment, authType, null, null)
            }
        }
    }
}
