/*
 * Fetches offline messages by passing params unchanged to the object that getLocalConfig returns.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse

suspend fun getMessagesCoroutine(params: Map<String, String>, repository: MeetingSession): BaseResponse<String> {
        val messageApi = repository.getLocalConfig()
        return messageApi.getOfflineMessages(params)
    }
