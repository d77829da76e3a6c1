/*
 * Refreshes the meeting held in the view model's live data by fetching full meeting info on the IO
 * dispatcher and replacing only the meeting field of the current value with the converted result.
 */
package app.meeting.viewmodel

import app.auth.usecase.FetchFullMeetingInfoParam
import app.meeting.memberlist.MemberListAdapter
import app.model2.Result
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class UpdateMeetingCoroutine(
    scope: CoroutineScope,
    private val viewModel: MeetingViewModel,
    private val meetingRef: Ref.ObjectRef<MemberListAdapter.MemberUiModel>,
    private val ownerId: String,
    private val displayName: String
) {

    internal suspend fun execute() {
        viewModel.fetchFullMeetingInfoUseCase.run {
            val meetingId = viewModel.meetingInfoLiveData.value?.meeting?.id.orEmpty()
            // A missing member falls back to peer id 0.
            val peerId = meetingRef.element?.memberId ?: 0
            val param = FetchFullMeetingInfoParam(meetingId, peerId)
            val response = withContext(Dispatchers.IO, { meetingRepository.fetchFullMeetingInfo(param) })
            if (response is Result.Success) {
                with(viewModel.meetingInfoLiveData) {
                    // This assignment runs back on the caller's context after withContext; a null
                    // live data value stays null, and failed results leave it unchanged.
                    value = value?.copy(meeting = response.data.toUiModel())
                }
            }
        }
    }
}
