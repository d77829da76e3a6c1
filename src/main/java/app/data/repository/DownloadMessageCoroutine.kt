package app.data.repository

import app.data.api.MessageApi

/**
 * Coroutine for the API call inside downloadMessage.
 */
class DownloadMessageCoroutine(
    @PublishedApi internal val params: Map<String, String>,
    @PublishedApi internal val source: DownloadMessageOuterCoroutine,
) {
    @PublishedApi
    internal suspend operator fun invoke(): Any {
        // The service is resolved from the outer repository each time, and the raw response is
        // returned untyped.
        val api: MessageApi = InMeetingRepositoryImpl.resolveService(source.repository)
        return api.downloadMessages(params)
    }
}
