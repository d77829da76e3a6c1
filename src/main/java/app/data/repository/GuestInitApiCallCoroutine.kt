package app.data.repository

/**
 * Coroutine for the API call inside InitGuestDataCoroutine.
 */
internal class GuestInitApiCallCoroutine(
    private val params: Map<String, String>,
    private val outer: InitGuestDataCoroutine,
) {
    suspend operator fun invoke(): Any {
        // The service is resolved from the outer coroutine's repository on every call.
        val api = InitRepositoryImpl.resolveService(outer.source)
        return api.init(params)
    }
}
