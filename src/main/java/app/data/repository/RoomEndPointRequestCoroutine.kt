package app.data.repository

/**
 * roomId may be null and goes to roomAction together with params, unchanged.
 */
suspend fun roomEndPointRequestCoroutine(params: Map<String, Any?>, repository: MeetingRepository, roomId: String?): Map<String, Any?> = MeetingRepository.provideService(repository).roomAction(roomId, params)
