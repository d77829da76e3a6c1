package app.listmeeting.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.meeting.model.Meeting as MeetingInfo
import app.error.ApiError
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.ObserveMeetingsUseCase
import app.auth.usecase.StringToBooleanUseCase
import app.meeting.usecase.EndMeetingsUseCase
import app.meeting.usecase.RemoveMeetingsUseCase
import app.ui.base.BaseViewModel
import app.ui.util.SingleLiveEvent
import com.ralravel.zavi.domain.entity.User
import kotlinx.coroutines.launch

class MeetingListViewModel  constructor(
    private val deleteMeetings: RemoveMeetingsUseCase,
    private val endMeetings: EndMeetingsUseCase,
    private val fetchAllMeetings: StringToBooleanUseCase,
    private val getAllMeetings: ObserveMeetingsUseCase,
    private val getCurrentUser: CurrentUserProvider
) : BaseViewModel() {

    var isEditing = false
    var isEnded = false

    /**
     * Read once at construction. It stays null unless the provider returned Success.
     */
    val currentUser: User? = getCurrentUser().run {
        if (this is Result.Success) data else null
    }

    /**
     * The liveData block runs once it gains an active observer. It emits Loading and then Success,
     * and nothing in it emits Failure.
     */
    val meetings: LiveData<Result<List<MeetingListAdapter.MeetingItem>>> = liveData {
        emit(Result.Loading)
        emit(Result.Success(getAllMeetings().map { toMeetingItem(it) }))
    }

    private fun toMeetingItem(it: MeetingInfo): MeetingListAdapter.MeetingItem {
        return it.run {
            MeetingListAdapter.MeetingItem(
                id = id,
                name = name,
                startTime = startTime,
                ownerName = ownerName,
                ownerId = ownerId,
                ownerAvatarUrl = ownerAvatarUrl,
                ended = ended,
                isOwner = getCurrentUser().run {
                    // The current user is fetched again for each item. If there is no user, the
                    // comparison is against null rather than an id.
                    if (this is Result.Success) data?.id else null
                } == ownerId,
                token = token
            )
        }
    }

    val actions = SingleLiveEvent<Unit>()
    /**
     * closeEvent is the same object as actions. The create and join buttons and error codes 102
     * and 103 therefore all fire the same close.
     */
    val closeEvent: LiveData<Unit> = actions

    init {
        // Starts the fetch as soon as the view model is created. Its result is ignored here.
        ioScope.launch {
            fetchAllMeetings()
        }
    }

    companion object

    /**
     * Only these two error codes raise closeEvent. Successes and every other failure are dropped
     * silently.
     */
    private fun handleResult(result: Result<*>) {
        if (result is Result.Failure && (
                result.error == ApiError.ErrorCode102 ||
                    result.error == ApiError.ErrorCode103
                )
        ) {
            actions.value = Unit
        }
    }

    fun deleteSelectedMeetings(meetingIds: List<Pair<String, String>>) =
        viewModelScope.launch {
            handleResult(deleteMeetings(meetingIds))
        }

    fun endSelectedMeetings(meetingIds: List<String>) = viewModelScope.launch {
        handleResult(endMeetings(meetingIds))
    }
}
