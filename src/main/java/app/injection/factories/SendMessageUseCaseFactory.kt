/*
 * Builds a SendMessageUseCase for Koin, wiring it to the MeetingSession resolved from the calling
 * scope.
 */
package app.injection.factories

import app.data.repository.MeetingSession
import app.meeting.usecase.SendMessageUseCase
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object SendMessageUseCaseFactory : (Scope, ParametersHolder) -> SendMessageUseCase {
    /**
     * The definition parameters are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SendMessageUseCase =
        SendMessageUseCase(scope.get<MeetingSession>())
}
