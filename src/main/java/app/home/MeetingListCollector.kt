/*
 * Maps each emitted list of meetings to card UI models and publishes them to the owning view
 * model's meetingsState as a success result.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.call.participant.MeetingCardAdapter
import app.meeting.model.Meeting as MeetingInfo
import app.model2.Result
import kotlinx.coroutines.flow.FlowCollector

class MeetingListCollector(
    private val owner: HomeViewModel
) : FlowCollector<List<MeetingInfo>> {

    /**
     * Each emission replaces the whole previous list, so the home cards always mirror the latest
     * list from the repository.
     */
    override suspend fun emit(meetings: List<MeetingInfo>) {
        owner.meetingsState.setValue(
            Result.Success(
                meetings.map { meeting ->
                    val creator = meeting.creator
                    // Creator fields stay null when a meeting has no creator. belongToThisUser is
                    // read from currentUser at emission time, so a later user change shows only on
                    // the next emission.
                    MeetingCardAdapter.MeetingCardUiModel(
                        id = meeting.id,
                        token = meeting.token,
                        name = meeting.name,
                        startTime = meeting.startTime,
                        ownerName = meeting.ownerName,
                        ownerId = meeting.ownerId,
                        ownerAvatarUrl = meeting.ownerAvatarUrl,
                        creatorName = creator?.name,
                        creatorId = creator?.id,
                        creatorAvatarUrl = creator?.avatarUrl,
                        ended = meeting.ended,
                        belongToThisUser = owner.currentUser.value?.id == meeting.ownerId
                    )
                }
            )
        )
    }
}
