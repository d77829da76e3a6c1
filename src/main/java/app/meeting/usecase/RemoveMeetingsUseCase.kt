package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import app.data.repository.removeMeetingCoroutine
import app.model2.Result

class RemoveMeetingsUseCase(val repository: MeetingRepository) :
    UseCase<RemoveMeetingsParam, Result<Unit>>() {
    suspend fun execute(parameters: RemoveMeetingsParam): Result<Unit> {
        // Hosted meetings are deleted on the server; the rest only leave the local cache.
        return removeMeetingCoroutine(repository, parameters)
    }
}
