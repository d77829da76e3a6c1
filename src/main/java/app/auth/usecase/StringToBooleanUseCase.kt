/*
 * Declares a use case from a string to a Boolean Result, backed by the meeting repository.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import app.model2.Result

class StringToBooleanUseCase(val repository: MeetingRepository) :
    UseCase<String, Result<Boolean>>()
