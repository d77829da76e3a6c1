/*
 * Replaces the meeting info LiveData value with a copy of the referenced model whose meeting
 * carries the given lastActionId; all other fields are copied unchanged.
 */
package app.chat

import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

private class UpdateLatestActionIdCoroutine(
    val scope: CoroutineScope,
    val viewModel: ChatViewModel,
    val actionIdRef: Ref.ObjectRef<CreateOrJoinMeetingUiModel>,
    val actionId: Int,
) {
    fun run() {
        val oldValue = actionIdRef
        viewModel.meetingInfoLiveData.value = oldValue.element.copy(
            meeting = oldValue.element.meeting.copy(
                lastActionId = actionId
            )
        )
    }

}
