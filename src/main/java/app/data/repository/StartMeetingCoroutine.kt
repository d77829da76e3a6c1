/*
 * Starts an in-meeting session. It resets the session's state, attaches a Koin scope and takes the
 * socket client and coroutine scope from that scope. It then starts the socket with a listener and
 * a handler that push InMeetingEvents into the producer channel. A failure during setup emits
 * Disconnected instead of propagating. Either way, the call then suspends until the channel closes
 * and then releases the session.
 */
package app.data.repository

import app.meeting.usecase.ZaviMeetingInfo
import com.ralravel.zavi.domain.repository.InMeetingEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.koin.core.qualifier.StringQualifier
import org.koin.java.KoinJavaComponent
import java.net.SocketTimeoutException
import timber.log.Timber

/**
 * Opens the in-meeting Koin scope, starts the socket client and keeps the channel
 * open until it is closed.
 */
class StartMeetingCoroutine(
    private val meetingRepository: MeetingSession,
    private val startParams: ZaviMeetingInfo
) : InMeetingConnection {
    /**
     * The handler and listener reach the repository through this property.
     */
    override val session get() = meetingRepository

    suspend operator fun invoke(channel: ProducerScope<InMeetingEvent>) {
        meetingRepository.curRoomInfo = startParams
        meetingRepository.isClosing = false
        meetingRepository.isPaused = false
        // Reset before starting, so flags and the retry delay left by an earlier session do not
        // carry over.
        meetingRepository.retryDelayMs = 0L

        val scopeName = StringQualifier("InMeeting")
        val koinObj = KoinJavaComponent.getKoin()
        // An existing scope with this id is reused; otherwise a new one is created with the
        // InMeeting qualifier.
        meetingRepository.koinScope = koinObj.getScopeOrNull("inmeeting") ?: koinObj.createScope("inmeeting", scopeName)

        meetingRepository.socketClient = meetingRepository.koinScope?.get()
        meetingRepository.scope = meetingRepository.koinScope?.get()

        try {
            val responseHandler = InMeetingResponseHandler(this, channel)
            val socketListener = InMeetingSocketListener(this, channel, responseHandler)

            // These loops capture this call's responseHandler, so they are rebuilt on each start.
            meetingRepository.loopHttp = Runnable { meetingRepository.requestHttpInfo(responseHandler) }
            meetingRepository.loopSocket = Runnable { meetingRepository.sendSocketHeartbeat() }

            meetingRepository.socketClient?.start(startParams, socketListener)
        } catch (e: SocketTimeoutException) {
            Timber.e(e)
            offerEvent(channel, InMeetingEvent.Disconnected)
        } catch (e: Exception) {
            Timber.e(e)
            offerEvent(channel, InMeetingEvent.Disconnected)
        } finally {
            // awaitClose sits in finally, so it suspends even after a setup failure. release runs
            // only once the channel is closed or cancelled.
            channel.awaitClose {
                meetingRepository.release()
            }
        }
    }
}
