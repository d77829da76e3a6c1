/*
 * Loads the signed-in accounts once and runs account switches, posting each outcome to
 * switchResult wrapped in Consumable. switchAccount checks connectivity on the IO dispatcher,
 * posts Loading and records the current session. It then moves the session manager to the new
 * account before the use case runs. Any failure other than ErrorCode102 or ErrorCode103 switches
 * the manager back to the recorded session.
 */
package app.switchaccount

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetSignedInAccountsUseCase
import app.auth.usecase.SessionParam
import app.auth.usecase.SwitchAccountUseCase
import app.error.ApiError.ErrorCode102
import app.error.ApiError.ErrorCode103
import app.error.ApiError.ErrorCode97
import app.error.ApiError.ErrorCode99
import app.model2.Result
import app.session.ZaviSessionManager
import app.network.util.HasConnectionCheck
import app.ui.util.Consumable
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SwitchAccountViewModel(
    private val getSignedInAccounts: GetSignedInAccountsUseCase,
    private val switchAccount: SwitchAccountUseCase,
    getCurrentUser: CurrentUserProvider
) : ViewModel() {

    /**
     * This is read once, when the view model is built; it is null unless the provider returns
     * Success.
     */
    val currentUser = (getCurrentUser.getCurrentUser() as? Result.Success<User>)?.data

    /**
     * The block runs when the LiveData first gets an active observer and emits one list. toUiModel
     * gets true for every account whose id differs from the current user's; if currentUser is
     * null, every account gets true. Any non-Success result emits an empty list.
     */
    val signedInLiveData = liveData {
        when (val result = getSignedInAccounts()) {
            is Result.Success -> emit(result.data.map {
                it.toUiModel(it.id != currentUser?.id)
            })
            else -> emit(emptyList())
        }
    }

    val switchResult = MutableLiveData<Consumable<Result<Unit>>>()

    /**
     * With no connection this posts ErrorCode97 and returns before the session manager is touched.
     * The check runs on IO, and posting to value stays on the main dispatcher that viewModelScope
     * uses.
     */
    fun switchAccount(accountId: String): Job = viewModelScope.launch {
        // connectivity check before switching
        if (!withContext(Dispatchers.IO) { HasConnectionCheck().hasConnection() }) {
            switchResult.value = Consumable(Result.Failure(ErrorCode97))
            return@launch
        }
        switchResult.value = Consumable(Result.Loading())

        // This is recorded before the switch so the revert branches below can restore it.
        val session = ZaviSessionManager.currentAccount?.session ?: ""

        // The manager is switched before the use case is invoked; every failure path except
        // ErrorCode102 and ErrorCode103 switches it back.
        ZaviSessionManager.switchAccount(accountId)

        when (val switchResult = switchAccount.invoke(SessionParam(accountId))) {
            is Result.Success -> {
                this@SwitchAccountViewModel.switchResult.value =
                    Consumable(
                        Result.Success(
                            Unit
                        )
                    )
            }
            is Result.Failure -> {
                val error = switchResult.error
                // For example, with ErrorCode102 the manager stays on accountId and
                // Failure(ErrorCode102) is posted; with any other error it is reverted first.
                if (error != ErrorCode102 && error != ErrorCode103) {
                    // Revert to old session
                    ZaviSessionManager.switchAccount(session)
                }
                this@SwitchAccountViewModel.switchResult.value = Consumable(Result.Failure(error))
            }
            else -> {
                // Revert to old session
                ZaviSessionManager.switchAccount(session)
                // Any result that is neither Success nor Failure is reported as ErrorCode99, after
                // the revert above.
                this@SwitchAccountViewModel.switchResult.value = Consumable(
                    Result.Failure(
                        ErrorCode99
                    )
                )
            }
        }
    }
}
