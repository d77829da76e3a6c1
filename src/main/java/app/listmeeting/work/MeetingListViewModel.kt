/*
 * Holds the meeting list dialog's isEditing and isEnded flags and exposes its meetings LiveData,
 * built by MeetingsLiveDataLoader. It also offers delete and end calls that run
 * DeleteMeetingsAction and EndMeetingsAction in viewModelScope. A fetch runs once in init on
 * ioScope. handleResult turns error codes 102 and 103 into an event on actions, which the dialog
 * observes as closeEvent.
 */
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
    val removeMeetingsUseCase: RemoveMeetingsUseCase,
    val endMeetingsUseCase: EndMeetingsUseCase,
    val fetchMeetingsUseCase: StringToBooleanUseCase,
    val observeMeetingsUseCase: ObserveMeetingsUseCase,
    private val getCurrentUser: CurrentUserProvider
) : BaseViewModel() {

    var isEditing = false
    var isEnded = false

    /**
     * Read once at construction; stays null if the provider did not return Success.
     */
    val currentUser: User? = getCurrentUser().run {
        if (this is Result.Success) data else null
    }

    val meetings: LiveData<Result<List<MeetingListAdapter.MeetingItem>>> = liveData {
        MeetingsLiveDataLoader(this@MeetingListViewModel)(this)
    }

    /**
     * isOwner asks the provider again and compares the user id with ownerId; without a successful
     * user the left side is null and matches only a null owner id.
     */
    fun toMeetingItem(it: MeetingInfo): MeetingListAdapter.MeetingItem {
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
                    if (this is Result.Success) data?.id else null
                } == ownerId,
                token = token
            )
        }
    }

    val actions = SingleLiveEvent<Unit>()
    val closeEvent: LiveData<Unit> = actions

    init {
        ioScope.launch {
            FetchMeetingsAction(this@MeetingListViewModel)()
        }
    }

    companion object

    /**
     * Any other result, successful or failed, leaves actions untouched.
     */
    fun handleResult(result: Result<*>) {
        if (result is Result.Failure && (
                result.error == ApiError.ErrorCode102 ||
                    result.error == ApiError.ErrorCode103
                )
        ) {
            actions.value = Unit
        }
    }

    /**
     * Each pair is a meeting id with its owner id; the returned Job is tied to viewModelScope.
     */
    fun deleteSelectedMeetings(meetingIds: List<Pair<String, String>>) =
        viewModelScope.launch {
            DeleteMeetingsAction(this@MeetingListViewModel, meetingIds)()
        }

    fun endSelectedMeetings(meetingIds: List<String>) = viewModelScope.launch {
        EndMeetingsAction(this@MeetingListViewModel, meetingIds)()
    }
}
