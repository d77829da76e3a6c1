/*
 * Checks whether the user holds a valid session and publishes the answer once through authResult,
 * wrapped in Consumable. meetingResult and deeplinkState are only held here for callers to read
 * and set.
 */
package app.auth.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthHolder
import app.data.repository.UserRepository
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthViewModel(
    private val checkUserAuthorizeAndSession: AuthHolder
) : BaseViewModel() {


    val authResult = MutableLiveData<Consumable<Boolean>>()
    val meetingResult = MutableLiveData<Consumable<CreateOrJoinMeetingUiModel>>()
    var deeplinkState: Pair<Boolean, JoinMeetingDeeplinkInfo?> = Pair(false,null)

    /**
     * Returns the launched Job. authRepository must be a UserRepository or the cast throws inside
     * the coroutine. Assigning value directly works because viewModelScope runs on the main
     * thread.
     */
    fun checkAuthenticated(): Job {
        return viewModelScope.launch {
            authResult.value = Consumable(
                (checkUserAuthorizeAndSession.authRepository as UserRepository).hasValidSession()
            )
        }
    }
}
