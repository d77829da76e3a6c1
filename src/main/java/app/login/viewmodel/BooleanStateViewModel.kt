package app.login.viewmodel

import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent
import com.ralravel.zavi.ui.dialog.loading.ZaviAlerter

/**
 * Loading flags for the credential and SSO login flows, and the activity-wide flags the call
 * screen follows: picture-in-picture and the network retry dialog.
 */
class BooleanStateViewModel : BaseViewModel() {
    val isLoginLoading = SingleLiveEvent<Boolean>()
    val isSsoLoginLoading = SingleLiveEvent<Boolean>()

    // The activity's request that the call screen go to picture-in-picture; each observer gets it
    // once, and one that comes later does not.
    @JvmField
    val pipMode = SingleLiveEvent<Boolean>()

    // True shows the call screen's dialog that offers to retry a lost connection.
    val retryDialogShown = SingleLiveEvent<Boolean>()

    companion object {
        /**
         * The loading overlay follows its activity: the observer removes the overlay and itself
         * when the activity stops.
         */
        fun registerLoadingObserver(observer: ZaviAlerter.LoadingObserver) {
            observer.activity.lifecycle.addObserver(observer)
        }
    }
}
