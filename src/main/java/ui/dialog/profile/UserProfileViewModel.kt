/*
 * Exposes the current user as LiveData that asks the provider once when first observed and emits
 * only a successful, non-null result; failures emit nothing.
 */
package ui.dialog.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import com.ralravel.zavi.domain.entity.User
import app.ui.base.BaseViewModel

class UserProfileViewModel (
  private val getCurrentUser: CurrentUserProvider
)  : BaseViewModel() {

  val currentUserLiveData: LiveData<User> = liveData {
    val user = getCurrentUser()
    if (user is Result.Success) {
      user.data?.let { emit(it) }
    }
  }

}
