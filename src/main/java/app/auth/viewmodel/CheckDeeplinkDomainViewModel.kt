/*
 * Checks whether a deeplink's domain is known and republishes the outcome, paired with the
 * original deeplink info, through a SingleLiveEvent so each result is delivered once. Each call
 * launches one coroutine that maps the use case result to Success or Failure.
 */
package app.auth.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.CheckDeepLinkDomainUseCase
import app.auth.usecase.DomainParam
import app.model2.Result
import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CheckDeeplinkDomainViewModel(
        private val checkDeepLinkDomain: CheckDeepLinkDomainUseCase,
) : BaseViewModel() {

    private val mutableResult = SingleLiveEvent<Result<Pair<Boolean, JoinMeetingDeeplinkInfo>>>()
    val result: LiveData<Result<Pair<Boolean, JoinMeetingDeeplinkInfo>>> = mutableResult

    fun checkDeeplinkDomain(info: JoinMeetingDeeplinkInfo): Job {
        return viewModelScope.launch {
            val domainExistedResult = checkDeepLinkDomain(DomainParam(info.domain))
            if (domainExistedResult is Result.Success) {
                // The use case's Boolean is paired with the info, e.g. true to info.
                mutableResult.value = Result.Success(domainExistedResult.data to info)
            } else if (domainExistedResult is Result.Failure) {
                mutableResult.value = Result.Failure(domainExistedResult.error)
            } else {
                // Any Result that is neither Success nor Failure ends up here and becomes a
                // Failure with no error argument.
                mutableResult.value = Result.Failure()
            }
        }
    }
}
