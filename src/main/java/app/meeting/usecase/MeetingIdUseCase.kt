/*
 * Wraps a MeetingSession, typed from a String input to Result<String>.
 */
package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

class MeetingIdUseCase(
    val repository: MeetingSession
) : UseCase<String, Result<String>>()
