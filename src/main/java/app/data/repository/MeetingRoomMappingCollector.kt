package app.data.repository

import app.meeting.model.Meeting as MeetingInfo
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of [MeetingRoom] to domain entities and passes it downstream.
 */
class MeetingRoomMappingCollector(
    private val downstream: FlowCollector<List<MeetingInfo>>,
) : FlowCollector<List<MeetingRoom>> {
    /**
     * The whole list is mapped before emitting, so downstream gets one list per upstream list; an
     * empty list passes through empty.
     */
    override suspend fun emit(value: List<MeetingRoom>) {
        val mappedRooms = value.map { it.toDomainEntity() }
        downstream.emit(mappedRooms)
    }
}
