/*
 * Holds the enterprise email and fetches SSO info for it. getSsoInfo publishes Loading, points the
 * session at a domain for the request, then publishes the wrapped result on loginState for the
 * screen to consume.
 */
package app.model.sso

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GetInitUseCase
import app.login.grant.AuthTokenUseCase
import app.meeting.model.SsoInfo as SsoInfo2
import app.model2.Result
import app.network.interceptor.ApiClientFactory
import app.session.ZaviSessionManager
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import kotlinx.coroutines.launch

class InputEnterpriseEmailViewModel(
    val getSsoInfo: AuthTokenUseCase,
    val getPublicLoginApis: GetInitUseCase,
) : BaseViewModel() {

    val loginState: MutableLiveData<Consumable<Result<SsoInfo2>>> = MutableLiveData()
    val email: MutableLiveData<String> = MutableLiveData("")
    var targetDomain: String = ""

    fun getSsoInfo() {
        viewModelScope.launch {
            val inputEmail = email.value ?: return@launch
            if (inputEmail.isEmpty()) return@launch

            loginState.value = Consumable(Result.Loading())

            val publicLoginApis = getPublicLoginApis()

            // When the init use case returns no apis, the first configured base url is used
            // instead.
            val loginApi = if (publicLoginApis.isEmpty()) ApiClientFactory.baseUrls[0] else publicLoginApis[0]

            // Use the target domain if one was given, otherwise the first public login api
            ZaviSessionManager.setDomain(if (targetDomain.isNotEmpty()) targetDomain else loginApi)

            val result =
                getSsoInfo
                    .fetchSsoInfoWithInputEmail(inputEmail)

            // The session domain is overridden only while fetchSsoInfoWithInputEmail runs and is
            // reset before the result is published.
            ZaviSessionManager.setDomain("")

            loginState.value = Consumable(result)
        }
    }

    fun setEmail(newEmail: String) {
        // Skipping equal values avoids a redundant emission that would make the fragment's
        // observer run again.
        if (newEmail != this.email.value) {
            email.value = newEmail
        }
    }


}
