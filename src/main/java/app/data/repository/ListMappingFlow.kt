/*
 * Adapts a flow of MeetingRoom entity lists into a flow of meeting model lists, and hands each
 * emission to MeetingRoomListMapper.
 */
package app.data.repository

import app.meeting.model.Meeting as MeetingInfo
import com.ralravel.zavi.data.entity.MeetingRoom
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map Entity model to Domain model
 */
class ListMappingFlow(private val upstream: Flow<List<MeetingRoom>>): Flow<List<MeetingInfo>>
{
  /**
   * The upstream is collected only when this flow is collected.
   */
  @OptIn(InternalCoroutinesApi::class)
  override suspend fun collect(collector: FlowCollector<List<MeetingInfo>>) = upstream
    .collect(MeetingRoomListMapper(collector, this))
}
