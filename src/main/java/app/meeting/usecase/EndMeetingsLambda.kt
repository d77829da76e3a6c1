/*
 * Ends every id in params.meetingIds with one endMeetings call, passing currentUserId.
 */
package app.meeting.usecase

class EndMeetingsLambda(
    private val useCase: EndMeetingsUseCase,
    private val params: EndMeetingsParam
) {
    suspend operator fun invoke() = useCase.repository.endMeetings(params.meetingIds, params.currentUserId)
}
