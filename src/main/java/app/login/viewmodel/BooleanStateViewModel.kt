package app.login.viewmodel

import androidx.lifecycle.MutableLiveData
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

    // Whether the call screen is (to be) shown in picture-in-picture.
    val pipMode = MutableLiveData<Boolean>()

    // Whether the call screen shows the dialog that offers to retry a lost connection.
    val retryDialogShown = MutableLiveData<Boolean>()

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
