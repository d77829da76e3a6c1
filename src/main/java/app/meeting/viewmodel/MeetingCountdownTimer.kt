package app.meeting.viewmodel

import android.os.CountDownTimer
import app.network.util.ApiRequestUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Countdown timer that publishes its progress to the view model and
 * sends a disable request for the current meeting when it finishes.
 */
class MeetingCountdownTimer(
    private val viewModel: MeetingViewModel,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Progress is the elapsed share of raiseHandDurationMs in whole percent: with 10000 ms total
     * and 2500 ms left, 100 - 2500*100/10000 = 75. A zero duration throws ArithmeticException.
     */
    override fun onTick(millisUntilFinished: Long) {
        // Update progress percentage (0-100)
        val progress = (100 - millisUntilFinished * 100 / viewModel.raiseHandDurationMs).toInt()
        viewModel.raiseHandProgress.value = progress
    }

    override fun onFinish() {
        // Reset progress when the timer finishes
        viewModel.raiseHandProgress.value = 0

        // Send command 511 with "enable" = 0 for the current meeting room
        viewModel.viewModelScope.launch {
            val socketClient = viewModel.raiseHandUseCase.inMeetingRepo.socketClient
            // Without a socket client nothing is sent, but progress is still reset.
            if (socketClient != null) {
                val json = ApiRequestUtils.buildSessionJson(socketClient.context, "", socketClient.commonParams)
                json.put("id", socketClient.meetingInfo.peerId)
                json.put("roomId", socketClient.meetingInfo.roomId)
                json.put("enable", 0)
                socketClient.sendMessage(
                    ApiRequestUtils.encrypt(socketClient.signedParams, json.toString(), true),
                    511,
                    0
                )
            }
        }
    }
}
