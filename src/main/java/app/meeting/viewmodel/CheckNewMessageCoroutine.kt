/*
 * Checks whether the meeting has an unread chat message and publishes the answer to hasNewMessage.
 * Nothing is published while no meeting data is loaded.
 */
package app.meeting.viewmodel

import app.chat.usecase.MeetingIdParam
import app.meeting.model.ChatMessage as ChatMessage2
import app.model2.Result
import timber.log.Timber

/**
 * Check for new chat messages
 */
internal suspend fun MeetingViewModel.CheckNewMessageCoroutine() {
    val meetingData = meetingInfoLiveData.value ?: return

    val result = getLatestMessageUseCase(MeetingIdParam(meetingData.meeting.id))
    val latestMessage = ((result as? Result.Success)?.data as ChatMessage2?)?.msgId
    // A failed lookup or a null id gives false, so an error never signals a new message. For
    // example, a stored id of 7 against a latest id of 9 gives true.
    val state = !(latestMessage == null || meetingData.meeting.lastMsgId == latestMessage)
    Timber.d("Latest cc: ${meetingData.meeting.lastMsgId}")
    hasNewMessage.value = state
}
