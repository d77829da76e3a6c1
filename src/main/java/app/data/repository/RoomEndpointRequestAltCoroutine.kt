package app.data.repository

/**
 * Sends requestBody to the given room url through the repository's service.
 */
suspend fun roomEndpointRequestAltCoroutine(
    repository: MeetingRepository,
    url: String,
    requestBody: Map<String, String>
) = MeetingRepository.provideService(repository)
    .roomAction(url, requestBody)
