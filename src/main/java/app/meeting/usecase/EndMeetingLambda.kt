package app.meeting.usecase

class EndMeetingLambda(
    private val useCase: EndMeetingUseCase,
    private val params: EndMeetingsParam
) {
    /**
     * Passes meetingIds through i2.t.p.n before calling repository.endMeeting.
     */
    suspend operator fun invoke() = useCase.repository.endMeeting(
        i2.t.p.n(params.meetingIds), params.currentUserId
    )
}
