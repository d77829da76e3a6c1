package app.data.repository

/**
 * Returns the raw room-list string, possibly null, from the service.
 */
internal suspend fun MeetingRepository.fetchMeetingsApi(params: Map<String, String>): String? = provideService().listRooms(params)
