/*
 * Delivers an SSO result to the active child of the activity's current fragment, but only when
 * that fragment is added, visible and not being removed. Error 0 passes the code, which is empty
 * when absent; any other error goes to onPageSelected.
 */
package app.login.viewmodel

import android.content.Intent
import com.ralravel.zavi.ui.screen.ZaviMainActivity

class SsoResultRunnable(
    private val activity: ZaviMainActivity,
    private val intent: Intent?,
) : Runnable {
    override fun run() {
        activity.currentFragment?.takeIf { it.isAdded && !it.isHidden && !it.isRemoving }?.let {
            val target = activity.findActiveChildFragment(it)
            // A missing intent is reported as error -1
            val error = intent?.getIntExtra("error", 0) ?: -1
            if (error == 0) {
                target?.onUserSelected(intent?.getStringExtra("code").orEmpty())
            } else {
                target?.onPageSelected(error)
            }
        }
    }
}
