/*
 * Runs the leave or end-meeting flow in order: it posts a loading state, reports the leave to the
 * server unless the session is invalid, then tears down the call locally and posts success. A
 * server failure is only logged, so the local leave and the final state still happen.
 */
package app.meeting.viewmodel

import app.meeting.usecase.LeaveMeetingParam
import app.model2.Result
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class LeaveMeetingCoroutine(
    private val viewModel: MeetingViewModel,
    private val leaveType: LeaveType,
    private val ended: Boolean
) {
    suspend operator fun invoke() {
        viewModel.meetingStateLiveData.postValue(
            viewModel.reduce(
                MeetingStates.UserLeaveMeeting(
                    Result.Loading(),
                    leaveType
                )
            )
        )
        if (leaveType != LeaveType.INVALID_SESSION) {
            // Stats come from the native peer handle; without a handle the fallback literal is
            // sent.
            val stats = viewModel.zaviPeer().handle?.let {
                ZaviPeerJNI.zavi_peer_get_json_stats406(it.nativePtr, "")
            } ?: ""
            // The flag is true only for USER_END_MEETING; for example, HOST_END or USER_LEAVE send
            // false.
            val param = LeaveMeetingParam(
                stats,
                leaveType == LeaveType.USER_END_MEETING,
                viewModel.currentUserLiveData.value?.id,
                viewModel.lastEventTime
            )
            // The use case runs on the IO dispatcher, and execution then returns to the caller's
            // context.
            val result = withContext(Dispatchers.IO) {
                viewModel.leaveMeetingUseCase(param)
            }
            when (result) {
                is Result.Idle, is Result.Success -> {
                    Timber.d("calling leave or end api complete")
                }
                is Result.Failure -> {
                    Timber.e(result.error, result.extra)
                }
                is Result.Loading -> {
                    Timber.w("Another action leaving or ending meeting is executing")
                }
                else -> {}
            }
        }

        viewModel.leaveZaviMeeting(!ended)
        viewModel.meetingStateLiveData.postValue(
            viewModel.reduce(
                MeetingStates.UserLeaveMeeting(Result.Success(ended), leaveType)
            )
        )
    }

}
