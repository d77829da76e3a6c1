/*
 * Fetches full meeting info on the IO dispatcher for the model's meeting id and the int held in
 * intRef, then sets the meeting layout only when the fetched chat permission differs from the
 * model's.
 */
package app.meeting.viewmodel

import app.auth.usecase.FetchFullMeetingInfoParam
import app.model2.Result
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ReduceMissingStateCoroutine(
    scope: CoroutineScope,
    private val viewModel: MeetingViewModel,
    private val model: CreateOrJoinMeetingUiModel?,
    private val intRef: Ref.IntRef
) {

    internal suspend fun execute() {
        viewModel.fetchFullMeetingInfoUseCase.run {
            // A null model or meeting yields an empty id instead of stopping the fetch.
            val meetingId = this@ReduceMissingStateCoroutine.model?.meeting?.id.orEmpty()
            val param = FetchFullMeetingInfoParam(meetingId, intRef.element)
            val response = withContext(Dispatchers.IO) { meetingRepository.fetchFullMeetingInfo(param) }
            // Failed results end the work with no change.
            if (response !is Result.Success) {
                return@run
            }
            val allowParticipantChat = response.data.allowParticipantChat
            // With no model meeting to compare, the layout is always set from the response; a
            // stored false and a fetched true applies true.
            this@ReduceMissingStateCoroutine.model?.meeting?.let {
                if (allowParticipantChat == it.allowParticipantChat) {
                    return@run
                }
            }
            viewModel.setMeetingLayout(response.data.allowParticipantChat)
        }
    }
}
