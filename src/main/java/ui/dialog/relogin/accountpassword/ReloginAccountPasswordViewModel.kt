/*
 * Holds form state for the password re-login sheet: the current user, the account type, and
 * password, captcha and captcha input. Each piece is exposed as read-only LiveData, with a mutable
 * source the dialog writes to.
 */
package ui.dialog.relogin.accountpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralravel.zavi.data.model.CaptchaData
import com.ralravel.zavi.domain.entity.User
import app.meeting.model.AccountType
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetSelfHostTypeUseCase
import app.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class ReloginAccountPasswordViewModel(
        private val getCurrentUser: CurrentUserProvider,
        private val getSelfHostType: GetSelfHostTypeUseCase
) : BaseViewModel() {
    lateinit var selfHostType: AccountType
    /**
     * Emits only when getCurrentUser returns Success; a failure leaves the LiveData without a
     * value.
     */
    val userLiveData: LiveData<User> = liveData {
        (getCurrentUser() as? Result.Success<User>)
            ?.data
            ?.let { emit(it) }
    }
    val passwordSource = MutableLiveData<String>()
    val password: LiveData<String> = passwordSource
    val captchaSource = MutableLiveData<CaptchaData>()
    val captcha: LiveData<CaptchaData> = captchaSource
    val captchaInputSource = MutableLiveData<String>()
    val captchaInput: LiveData<String> = captchaInputSource

    /**
     * The account type is assigned asynchronously. Reading selfHostType before this coroutine
     * assigns it throws UninitializedPropertyAccessException, so submitRelogin depends on it
     * having finished.
     */
    init {
        viewModelScope.launch {
            selfHostType = getSelfHostType()
        }
    }
}
