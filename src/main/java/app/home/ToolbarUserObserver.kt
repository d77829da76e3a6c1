/*
 * Fills the home toolbar from the observed user: name, avatar and a title.
 */
package app.home

import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviToolbar
import androidx.lifecycle.Observer
import vn.com.vng.zavi.R

class ToolbarUserObserver(private val fragment: HomeFragment) : Observer<User> {
    override fun onChanged(user: User) {
        (fragment.getCachedView(R.id.toolbar) as ZaviToolbar).setUserName(user.name)
        (fragment.getCachedView(R.id.toolbar) as ZaviToolbar).setUserAvatar(user.avatarUrl)

        // An empty corpName makes the title fall back to the zavi string resource instead of the
        // company name.
        if (user.corpName.length > 0) {
            (fragment.getCachedView(R.id.toolbar) as ZaviToolbar).setTitle(user.corpName)
        } else {
            (fragment.getCachedView(R.id.toolbar) as ZaviToolbar).setTitle(fragment.getString(R.string.zavi))
        }
    }
}
