/*
 * Serves as the collector for a flow of room lists. Each list is mapped element by element, in
 * order, into a presized list and then emitted to the wrapped collector, so an empty list produces
 * an empty emission.
 */
package app.data.repository

import app.meeting.model.Meeting as MeetingInfo
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.flow.FlowCollector

// Converts each emitted list of rooms to domain entities and passes it downstream.
public class MeetingRoomListMapper : FlowCollector<List<MeetingRoom>> {
    private val downstream: FlowCollector<List<MeetingInfo>>

    public constructor(collector: FlowCollector<List<MeetingInfo>>, transformFunction: ListMappingFlow) {
        this.downstream = collector
    }

    public final override suspend fun emit(value: List<MeetingRoom>) {
        val mapped = ArrayList<MeetingInfo>(value.size)
        val it = value.iterator()
        while (true) {
            if (!it.hasNext()) break
            mapped.add(it.next().toDomainEntity())
        }
        this.downstream.emit(mapped)
    }
}
