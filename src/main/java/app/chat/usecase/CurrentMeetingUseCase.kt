package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

/**
 * Takes any input, null included; the chat reaches the in-meeting socket through its repository.
 */
class CurrentMeetingUseCase(val repository: MeetingSession) : UseCase<Any?, Result<*>>() {

}
