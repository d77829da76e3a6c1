package app.meeting.usecase

class EndMeetingLambda(
    private val useCase: EndMeetingUseCase,
    private val params: EndMeetingsParam
) {
    /**
     * Ends the first of meetingIds: the single-meeting end is sent one id.
     */
    suspend operator fun invoke() = useCase.repository.endMeeting(
        params.meetingIds.first(), params.currentUserId
    )
}
