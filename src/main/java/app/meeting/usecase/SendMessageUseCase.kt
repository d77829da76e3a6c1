/*
 * Passes a SendMessageParam's fields to the meeting session's sendMessage and returns its Result.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class SendMessageUseCase(val inMeetingRepository: MeetingSession) :
    UseCase<SendMessageParam, Result<Unit>>() {
    suspend fun execute(parameters: SendMessageParam): Result<Unit> {
        // Destructuring follows constructor order, so reordering SendMessageParam's fields would
        // shuffle these arguments.
        val (type, content, receivers, clientId) = parameters
        return inMeetingRepository.sendMessage(type, content, receivers, clientId)
    }
}
