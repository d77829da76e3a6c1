/*
 * Builds a GetMeetingsUseCase for Koin by resolving a MeetingRepository from the calling scope.
 */
package app.injection.factories

import app.auth.usecase.GetMeetingsUseCase
import app.data.repository.MeetingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetMeetingsUseCaseFactory : (Scope, DefinitionParameters) -> GetMeetingsUseCase {
    /**
     * The definition parameters are ignored, and each call constructs a new use case instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GetMeetingsUseCase =
        GetMeetingsUseCase(scope.get<MeetingRepository>())
}
