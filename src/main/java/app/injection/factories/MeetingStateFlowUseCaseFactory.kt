/*
 * Builds a MeetingStateFlowUseCase for Koin over the MeetingSession in the calling scope.
 */
package app.injection.factories

import app.data.repository.MeetingSession
import app.meeting.usecase.MeetingStateFlowUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MeetingStateFlowUseCaseFactory : (Scope, ParametersHolder) -> MeetingStateFlowUseCase {
    /**
     * ParametersHolder is imported directly here rather than aliased from DefinitionParameters,
     * and params is still unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MeetingStateFlowUseCase =
        MeetingStateFlowUseCase(scope.get<MeetingSession>())
}
