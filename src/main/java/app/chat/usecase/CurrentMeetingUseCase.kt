package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

/**
 * Takes any input, null included; the repository is private to this class.
 */
class CurrentMeetingUseCase(private val repository: MeetingSession) : UseCase<Any?, Result<*>>() {

}
