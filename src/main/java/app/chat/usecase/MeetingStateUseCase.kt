/*
 * Holds the meeting repository and adds no members to the base UseCase.
 */
package app.chat.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class MeetingStateUseCase(val repository: MeetingSession) :
    UseCase<Any?, Result<*>>() {

}
