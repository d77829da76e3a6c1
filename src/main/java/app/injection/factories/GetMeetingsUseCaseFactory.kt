package app.injection.factories

import app.auth.usecase.GetMeetingsUseCase
import app.data.repository.MeetingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that ignores params; fails if no MeetingRepository is registered in scope.
 */
object GetMeetingsUseCaseFactory : (Scope, ParametersHolder) -> GetMeetingsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): GetMeetingsUseCase =
        GetMeetingsUseCase(scope.get<MeetingRepository>())
}
