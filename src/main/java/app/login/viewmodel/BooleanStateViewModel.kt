package app.login.viewmodel

import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent

/**
 * Loading flags for the credential and SSO login flows.
 */
class BooleanStateViewModel : BaseViewModel() {
    val isLoginLoading = SingleLiveEvent<Boolean>()
    val isSsoLoginLoading = SingleLiveEvent<Boolean>()
}
