/*
 * Builds an InMeetingStatusUseCase for Koin from the MeetingSession that the calling scope
 * resolves.
 */
package app.injection.factories

import app.data.repository.MeetingSession
import app.meeting.usecase.InMeetingStatusUseCase
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object InMeetingStatusUseCaseFactory : (Scope, ParametersHolder) -> InMeetingStatusUseCase {
    /**
     * The passed parameters are ignored, so the result depends only on what the scope resolves for
     * MeetingSession.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): InMeetingStatusUseCase =
        InMeetingStatusUseCase(scope.get<MeetingSession>())
}
