package app.data.repository

import app.meeting.model.Meeting as MeetingInfo
import com.ralravel.zavi.data.entity.MeetingRoom
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps each list of [MeetingRoom] from [upstream] to domain entities.
 */
class MappedMeetingFlow(
    private val upstream: Flow<List<MeetingRoom>>,
) : Flow<List<MeetingInfo>> {
    /**
     * Each collect starts a new upstream collection, wrapped so mapping happens per emission.
     */
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<List<MeetingInfo>>) {
        upstream.collect(MeetingRoomMappingCollector(collector))
    }
}
