/*
 * Builds ObserveInMeetingStatus for Koin over the MeetingSession resolved from the calling scope.
 */
package app.injection.factories

import app.data.repository.MeetingSession
import app.meeting.usecase.ObserveInMeetingStatus
import org.koin.core.parameter.DefinitionParameters as ParametersHolder
import org.koin.core.scope.Scope

object ObserveInMeetingStatusFactory : (Scope, ParametersHolder) -> ObserveInMeetingStatus {
    /**
     * Params are ignored; this and the other meeting use-case factories share one object when the
     * scope resolves MeetingSession to a single instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ObserveInMeetingStatus =
        ObserveInMeetingStatus(scope.get<MeetingSession>())
}
