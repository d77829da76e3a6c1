/*
 * Supplies the re-login dialog with the current user and the SSO lookup result, publishing the
 * latter as a loading state followed by the result.
 */
package app.relogin.thirdparty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.meeting.model.SsoInfo as SsoInfo2
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import app.login.grant.AuthTokenUseCase
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.domain.entity.User
import kotlinx.coroutines.launch

class ReloginThirdPartyViewModel(
    private val getCurrentUser: CurrentUserProvider,
    private val getSsoInfo: AuthTokenUseCase
) : BaseViewModel() {
    /**
     * Emits only when the user lookup succeeds with non-null data; otherwise the value stays null,
     * which makes startRelogin and fetchSsoInfo return early.
     */
    val userLiveData: LiveData<User> = liveData {
        when(val user = getCurrentUser.getCurrentUser()) {
            is Result.Success -> user.data?.let { userValue -> emit(userValue) }
            else -> {}
        }
    }

    private val mutableLoginState = MutableLiveData<Consumable<Result<SsoInfo2>>>()
    val loginState: LiveData<Consumable<Result<SsoInfo2>>> = mutableLoginState

    fun fetchSsoInfo() = viewModelScope.launch {
        val email = userLiveData.value?.email
        // A missing or empty email ends here without posting any state, so no loading dialog
        // appears.
        if (email.isNullOrEmpty()) return@launch
        mutableLoginState.value = Consumable(Result.Loading())
        mutableLoginState.value = Consumable(getSsoInfo.fetchSsoInfoWithInputEmail(email))
    }
}
