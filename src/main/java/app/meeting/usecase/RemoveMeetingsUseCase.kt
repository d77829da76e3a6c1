package app.meeting.usecase

import app.auth.usecase.UseCase
import app.data.repository.MeetingRepository
import app.model2.Result

class RemoveMeetingsUseCase(private val repository: MeetingRepository) :
    UseCase<RemoveMeetingsParam, Result<Unit>>() {
    override suspend fun execute(parameters: RemoveMeetingsParam): Result<Unit> {
        // The list goes to the repository as is, null included; nothing is filtered here.
        val deletedMeetingIds = parameters.meetings

        return repository.remove(deletedMeetingIds)
    }
}
