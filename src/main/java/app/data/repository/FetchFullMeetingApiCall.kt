/*
 * Issues the room-info service request, passing the given map as parameters.
 */
package app.data.repository

class FetchFullMeetingApiCall(
    private val params: Map<String, String>,
    private val repository: MeetingRepositoryImpl
) {
    suspend operator fun invoke() =
        repository.provideService().getRoomInfo(params)
}
