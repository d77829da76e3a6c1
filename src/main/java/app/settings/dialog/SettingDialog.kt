/*
 * Inflates R.layout.dialog_setting and, in setupViews, binds three views to their own
 * NavigationClickListener. The only things the listener gets to tell the buttons apart are the
 * number passed (0, 1 or 2) and this dialog.
 */
package app.settings.dialog

import android.view.View
import app.dialog.BaseDialogFragment
import app.resource.ids.ResourceIds
import unnamed.NavigationClickListener
import vn.com.vng.zavi.R

/** Settings: close, sign out and the terms of use, each handled by NavigationClickListener. */
class SettingDialog : BaseDialogFragment(R.layout.dialog_setting) {
    override fun setupViews() {
        requireView().findViewById<View>(ResourceIds.imgClose).setOnClickListener(NavigationClickListener(0, this))
        requireView().findViewById<View>(ResourceIds.btnLogout).setOnClickListener(NavigationClickListener(1, this))
        requireView().findViewById<View>(ResourceIds.term).setOnClickListener(NavigationClickListener(2, this))
    }
}
