package app.data.repository

suspend fun getMessagesCoroutine(params: Map<String, String?>, repository: MeetingSession): Map<String, Any?> {
        // Offline messages are read through the object from getLocalConfig, with params unchanged.
        val messageApi = MeetingSession.getLocalConfig(repository)
        return messageApi.getOfflineMessages(params)
    }
