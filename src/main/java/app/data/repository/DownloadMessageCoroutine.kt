package app.data.repository

import app.data.api.MessageApi
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Coroutine for the API call inside downloadMessage.
 */
class DownloadMessageCoroutine(
    @PublishedApi internal val params: Map<String, String>,
    @PublishedApi internal val source: DownloadMessageAction,
) {
    @PublishedApi
    internal suspend operator fun invoke(): Response<ResponseBody> {
        // The service is resolved from the outer repository each time, and the raw response is
        // returned unparsed.
        val api: MessageApi = source.owner.getLocalConfig()
        return api.downloadMessages(params)
    }
}
