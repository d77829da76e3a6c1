/*
 * Turns a one-shot ForceUpdateData into an update alert on the home fragment, or into a debug log
 * when the code is UNKNOWN.
 */
package app.home

import com.ralravel.zavi.ui.screen.home.HomeFragment
import androidx.lifecycle.Observer
import timber.log.Timber

class UpdateAlertObserver(private val fragment: HomeFragment) : Observer<HomeViewModel.ForceUpdateData?> {
    override fun onChanged(data: HomeViewModel.ForceUpdateData?) {
        if (data != null) {
            // Null data is skipped, but data with a null forceUpdateCode throws on this assertion;
            // the authorized field is not read.
            when (data.forceUpdateCode!!) {
                HomeViewModel.ForceUpdateData.ForceUpdateCode.FORCE -> {
                    HomeFragment.showUpdateAlert(fragment, true, data.forceUpdateMessage)
                }
                HomeViewModel.ForceUpdateData.ForceUpdateCode.SUGGEST -> {
                    HomeFragment.showUpdateAlert(fragment, false, data.forceUpdateMessage)
                }
                HomeViewModel.ForceUpdateData.ForceUpdateCode.UNKNOWN -> {
                    Timber.d("UpdateAlerter will not be shown")
                }
            }
        }
    }
}
