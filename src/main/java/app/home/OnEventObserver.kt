package app.home

import com.ralravel.zavi.ui.screen.home.HomeFragment
import androidx.lifecycle.Observer

class OnEventObserver(private val fragment: HomeFragment) : Observer<HomeFragment.ReloginEvent> {
    override fun onChanged(t: HomeFragment.ReloginEvent) {
        val event = t

        // Nothing happens when consume() returns null, when there is no current user, or when that
        // user has no type.
        val shouldRelogin = event.consume()
        if (shouldRelogin != null) {
            val currentUser = HomeFragment.viewModelOf(fragment).currentUser.value
            if (currentUser != null) {
                val authType = currentUser.type
                if (authType != null) {
                    e2.d.a.b.e.s.d.w(fragment)
                    e2.d.a.b.e.s.d.u1(fragment, authType, null, null, 4)
                }
            }
        }
    }
}
