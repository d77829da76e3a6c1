package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetAuthInitDataUseCase
import app.auth.usecase.GetMeetingsUseCase
import app.auth.usecase.StringCheckUseCase
import app.error.ApiError
import app.meeting.usecase.EndMeetingUseCase
import app.meeting.usecase.RemoveMeetingsUseCase
import app.call.participant.MeetingCardAdapter.MeetingCardUiModel
import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent
import app.model2.Result
import com.ralravel.zavi.domain.entity.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Date
import timber.log.Timber

/**
 * Holds the home screen's state as LiveData: the meeting card list, the current date, the
 * signed-in user, and one-shot ForceUpdateData and navigation events. Construction starts the
 * initial load at once. refreshMeetings and fetchMeetings run later on demand. A new load or
 * refresh cancels the previous job of the same kind, while fetchMeetings only checks the server
 * answer for an authorization error.
 */
class HomeViewModel(
    fetchMeetingsInHome: StringCheckUseCase,
    getMeetingsInHome: GetMeetingsUseCase,
    removeMeeting: RemoveMeetingsUseCase,
    endMeeting: EndMeetingUseCase,
    getCurrentUser: CurrentUserProvider,
    getAuthInitData: GetAuthInitDataUseCase
) : BaseViewModel() {
    val fetchMeetingsInHome: StringCheckUseCase = fetchMeetingsInHome
    val getMeetingsInHome: GetMeetingsUseCase = getMeetingsInHome
    val removeMeeting: RemoveMeetingsUseCase = removeMeeting
    val endMeeting: EndMeetingUseCase = endMeeting
    val getCurrentUser: CurrentUserProvider = getCurrentUser
    val getAuthInitData: GetAuthInitDataUseCase = getAuthInitData
    
    val meetingsState: MutableLiveData<Result<List<MeetingCardUiModel>>> = MutableLiveData()
    /**
     * Starts with the time of construction.
     */
    val currentDate: MutableLiveData<Date> = MutableLiveData<Date>().apply { value = Date() }
    val currentUser: MutableLiveData<User> = MutableLiveData()
    val actionEvents: SingleLiveEvent<ForceUpdateData> = SingleLiveEvent()
    val navigationEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    
    var isAuthorized: Boolean = false
    var refreshJob: Job? = null
    // Only the newest watch of the list runs: one started before the user was known watches no user.
    private var loadJob: Job? = null

    /**
     * This block runs after the property initializers above it, so loadJob has already been set to
     * null. Placed above loadJob's declaration, that initializer would wipe the job stored here.
     */
    init {
        loadInitialData()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadInitialData(): Job {
        loadJob?.cancel()
        return viewModelScope.launch { loadMeetingsCoroutine() }.also { loadJob = it }
    }

    @Suppress("UNCHECKED_CAST")
    fun refreshMeetings() {
        refreshJob?.cancel()
        
        // Loading replaces the state only when no non-empty list is shown. A Success with three
        // meetings stays visible during refresh, while null, Failure, Loading or an empty Success
        // switches to progress.
        if (meetingsState.value !is Result.Success || 
            (meetingsState.value as Result.Success<List<MeetingCardUiModel>>).data.isEmpty()) {
            meetingsState.value = Result.Loading()
        }
        
        refreshJob = viewModelScope.launch { refreshCoroutine() }
    }

    suspend fun fetchMeetings() {
        val userId = currentUser.value?.id
        if (userId == null || userId.isEmpty()) {
            Timber.w("Must have user id here")
            return
        }

        // The result is only checked for an authorization error; it is not written to
        // meetingsState.
        val result = fetchMeetingsInHome.repository.fetchMeetings(0, 4, userId)
        if (isUnauthorizedError(result)) {
            navigationEvents.value = Unit
        }
    }

    fun isUnauthorizedError(e: Result<*>): Boolean {
        return if (e is Result.Failure) {
            // Only a Failure carrying ErrorCode102 or ErrorCode103 counts; every other failure and
            // every non-failure returns false.
            e.error == ApiError.ErrorCode102 || e.error == ApiError.ErrorCode103
        } else {
            false
        }
    }

    data class ForceUpdateData(
        val authorized: Boolean,
        val forceUpdateCode: ForceUpdateCode?,
        val forceUpdateMessage: String
    ) {
        /**
         * UpdateAlertObserver passes true for FORCE and false for SUGGEST, shows nothing for
         * UNKNOWN, and throws on a null code.
         */
        enum class ForceUpdateCode(val code: Int) {
            UNKNOWN(0),
            SUGGEST(1),
            FORCE(2);

            companion object
        }
    }
}
