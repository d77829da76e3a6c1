/*
 * Turns HTTP ping results into meeting events on the channel. A success is forwarded only when its
 * uTimeMs is newer than the stored value. Known error codes map to reconnecting, paused,
 * cancelled, resumed or a timeout check.
 */
package app.data.repository

import app.error.ApiError
import app.model2.Result
import app.util.ActivityUtils
import com.ralravel.zavi.domain.repository.InMeetingEvent
import kotlinx.coroutines.channels.SendChannel
import timber.log.Timber

class InMeetingResponseHandler(
	private val state: InMeetingConnection,
	private val channel: SendChannel<InMeetingEvent>
) : (Result<InMeetingEvent.HttpInfo>) -> Unit {
	override fun invoke(response: Result<InMeetingEvent.HttpInfo>) {
		Timber.d("Response from http $response", *arrayOfNulls<Any>(0))
		when (response) {
			is Result.Success -> {
				// A uTimeMs of 500 while retryDelayMs holds 800 is dropped, and so is an equal
				// value; a newer one becomes the stored mark.
				if (response.data.uTimeMs > state.session.retryDelayMs) {
					state.session.retryDelayMs = response.data.uTimeMs
					ActivityUtils.offerEvent(channel, response.data)
					return
				}
			}
			is Result.Failure -> {
				when (response.error) {
					is ApiError.ErrorCode122 -> ActivityUtils.offerEvent(channel, InMeetingEvent.Reconnecting)
					is ApiError.ErrorCode97 -> state.session.emitTimeoutCheck(channel)
					is ApiError.ErrorCode108, ApiError.ErrorCode111 -> ActivityUtils.offerEvent(channel, InMeetingEvent.Paused)
					is ApiError.ErrorCode123 -> ActivityUtils.offerEvent(channel, InMeetingEvent.Cancelled)
					is ApiError.ErrorCode110 -> Unit
					is ApiError.ErrorCode103, is ApiError.ErrorCode102 -> ActivityUtils.offerEvent(channel, InMeetingEvent.Resumed)
					else -> Unit
				}
			}
			else -> Unit
		}
	}
}
