package app.data.repository

import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.flow.FlowCollector

// Converts each emitted list of rooms to domain entities and passes it downstream.
public class MeetingRoomListMapper : FlowCollector<List<MeetingRoom>> {
    private val downstream: FlowCollector<Any?>

    public constructor(collector: FlowCollector<Any?>, transformFunction: ListMappingFlow) {
        this.downstream = collector
    }

    public final override suspend fun emit(value: List<MeetingRoom>) {
        // Presized to the input count; mapping keeps order, and an empty list still emits an empty
        // list downstream.
        val mapped = ArrayList<Any?>(value.size)
        val it = value.iterator()
        while (true) {
            if (!it.hasNext()) break
            mapped.add(it.next().toDomainEntity())
        }
        this.downstream.emit(mapped)
    }
}
