/*
 * Reads the message retry timeout from the repository on the IO dispatcher and converts it to
 * milliseconds.
 */
package app.auth.usecase

import app.data.repository.MeetingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetMessageRetryTimeoutMillisUseCase(
    private val meetingRepository: MeetingRepository
) : NoParamUseCase<Long>() {

    suspend operator fun invoke(): Long {
        // For example, a repository value of 30 yields 30000.
        val result =  withContext(Dispatchers.IO) {
            meetingRepository.getMessageRetryTimeout()
        }
        // The repository returns seconds
        return result * 1000L
    }

}
