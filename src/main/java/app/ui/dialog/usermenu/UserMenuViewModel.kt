/*
 * Loads the user menu's data through two liveData builders, whose blocks run when an observer
 * first makes them active. One emits the current user, the other the number of signed-in accounts.
 */
package app.ui.dialog.usermenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetSignedInAccountsUseCase
import app.ui.base.BaseViewModel
import com.ralravel.zavi.domain.entity.User

internal class UserMenuViewModel constructor(
    private val getSignedInAccounts: GetSignedInAccountsUseCase,
    private val getCurrentUser: CurrentUserProvider,
) : BaseViewModel() {

    val currentUser: LiveData<User> = liveData {
        val result = getCurrentUser.getCurrentUser()
        // Non-Success results emit nothing, so observers get no value.
        if (result is Result.Success) {
            emit(result.data)
        }
    }

    val numSignedInAccounts: LiveData<Int> = liveData {
        // A failed call or null data becomes an empty list, giving a count of 0.
        val accounts = (getSignedInAccounts() as? Result.Success)?.data.orEmpty()
        emit(accounts.size)
    }
}
