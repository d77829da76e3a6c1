package app.meeting.viewmodel

import android.os.CountDownTimer
import app.network.util.ApiRequestUtils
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
        viewModel.activeSpeakerLiveData.value = progress
    }

    override fun onFinish() {
        // Reset progress when the timer finishes
        viewModel.activeSpeakerLiveData.value = 0

        // Send command 511 with "enable" = 0 for the current meeting room
        viewModel.ioScope.launch {
            val socketClient = viewModel.meetingStateUseCase.inMeetingRepo.socketClient
            // Without a socket client nothing is sent, but progress is still reset.
            if (socketClient != null) {
                val json = ApiRequestUtils.buildSessionJson(socketClient.token, "", socketClient.nextSequence())
                json.put("id", socketClient.meetingInfo.id)
                json.put("roomId", socketClient.meetingInfo.roomId)
                json.put("enable", 0)
                socketClient.sendCommand(
                    ApiRequestUtils.encrypt(socketClient.sessionKey(), json.toString(), true),
                    511,
                    0
                )
            }
        }
    }
}
