/*
 * Asks the socket server, with command 513, to move the host role from the stored owner to userId,
 * then reports the outcome through transferHostLiveData. On success it posts the old and new host
 * ids with a timestamp and leaves the meeting as a user leave. On failure it posts an error and
 * the user stays in the meeting.
 */
package app.meeting.viewmodel

import app.error.ApiError
import app.meeting.usecase.TransferHostData
import app.model2.Result
import app.network.util.ApiRequestUtils

internal suspend fun MeetingViewModel.TransferHostAndLeaveCoroutine(userId: String) {
    // Falls back to "0" when the user or meeting isn't loaded; these ids only fill the posted
    // TransferHostData.
    val myId = currentUserLiveData.value?.id ?: "0"
    val meetingId = meetingInfoLiveData.value?.meeting?.id ?: "0"

    // Only the current host may hand the host role over (command 513)
    val socketClient = transferHostUseCase.inMeetingRepo.socketClient
    val result = if (socketClient != null) {
        // A non-owner gets ErrorCode99 and nothing is sent.
        if (!socketClient.meetingInfo.isOwner) {
            Result.Failure(ApiError.ErrorCode99)
        } else {
            val json = ApiRequestUtils.buildSessionJson(socketClient.context, "", socketClient.commonParams)
            json.put("roomId", socketClient.meetingInfo.roomId)
            json.put("userId", userId)
            json.put("oldUserId", socketClient.meetingInfo.ownerId)
            json.put("newUserId", userId)
            val response = socketClient.sendMessage(
                ApiRequestUtils.encrypt(socketClient.signedParams, json.toString(), true),
                513,
                0
            )
            // Any response that isn't a Failure counts as success.
            if (response !is Result.Failure) Result.Success(userId) else response
        }
    } else {
        Result.Failure(ApiError.ErrorCode97)
    }

    if (result is Result.Success) {
        transferHostLiveData.value = (
            Result.Success(
                TransferHostData(
                    uTimeMs = System.currentTimeMillis(),
                    oldHostId = myId,
                    newHostId = userId,
                    roomId = meetingId
                )
            )
        )
        leaveMeeting(false, LeaveType.USER_LEAVE)
    } else {
        // Every failure, including ErrorCode99 and a failed send, is posted as ErrorCode97.
        transferHostLiveData.value = Result.Failure(ApiError.ErrorCode97)
    }
}
