/*
 * Posts a room action to a caller-supplied URL through the repository's service.
 */
package app.data.repository

suspend fun roomEndpointRequestAltCoroutine(
    repository: MeetingRepositoryImpl,
    url: String,
    requestBody: Map<String, String>
) = repository.provideService()
    .roomAction(url, requestBody)
