/*
 * Runs logout as a coroutine in viewModelScope and publishes its progress through logOutState. It
 * sets Loading, calls the LogOut use case, and on Success or Idle clears local data. It then
 * replaces the session account with a fresh UserAccount built from the base and stored API URLs
 * and calls refreshIfStale. Finally it publishes the clear step's result; any other logout result
 * is published unchanged.
 */
package app.ui.dialog.logout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.session.ZaviSessionManager
import app.network.interceptor.ApiClientFactory
import app.meeting.model.UserAccount
import app.prefs.ApiConfigPrefs
import app.model2.Result
import app.auth.usecase.ClearSession
import app.auth.usecase.LogOut
import app.auth.usecase.SessionInit
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch

internal class LogoutViewModel(
    private val logOut: LogOut,
    private val clearData: ClearSession,
    private val checkUserAuthorizeAndInitialize: SessionInit,
) : BaseViewModel() {

    /**
     * Starts as Result.Empty, which the dialog ignores until logOut() runs.
     */
    val logOutState = MutableLiveData<Result<Any?>>(Result.Empty)

    fun logOut() {
        viewModelScope.launch {
            // Assigning value directly relies on viewModelScope running on the main dispatcher.
            logOutState.value = Result.Loading()
            val result = logOut.invoke()
            // Local data is only cleared once the logout call succeeded
            if (result is Result.Success || result == Result.Idle) {
                val result2 = clearData()
                // Both casts throw if the session prefs are not an ApiConfigPrefs.
                ZaviSessionManager.setAccount(
                    UserAccount.create(
                        initApis = (ApiClientFactory.baseUrls),
                        loginApis = ((ZaviSessionManager.getPrefs() as ApiConfigPrefs).getApiLoginUrls()),
                        coreApis = ((ZaviSessionManager.getPrefs() as ApiConfigPrefs).getApiCoreUrls()),
                    )
                )
                checkUserAuthorizeAndInitialize.refreshIfStale()
                // The published state is the clear result, not the logout result, so the dialog's
                // branch depends on what clearData returned.
                logOutState.value = result2
            } else {
                logOutState.value = result
            }
        }
    }
}
