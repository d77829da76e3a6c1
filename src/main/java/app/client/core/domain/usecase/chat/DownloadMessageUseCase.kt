package app.client.core.domain.usecase.chat

import app.auth.usecase.UseCase
import app.data.repository.MeetingSession
import app.model2.Result

/**
 * The chat's transcript download; DownloadMessageCoroutine runs it through the in-meeting
 * repository, which knows the room.
 */
class DownloadMessageUseCase(val repository: MeetingSession) : UseCase<Any?, Result<*>>()
