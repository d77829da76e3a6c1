/*
 * Receives each meeting list from a flow, converts every meeting through the owner's view model,
 * and emits the converted list as a Success result.
 */
package app.listmeeting.work

import androidx.lifecycle.LiveDataScope
import app.meeting.model.Meeting as MeetingInfo
import app.model2.Result
import kotlinx.coroutines.flow.FlowCollector

class MeetingListCollector(
    private val owner: MeetingsLiveDataLoader,
    private val liveData: LiveDataScope<Result<List<MeetingListAdapter.MeetingItem>>>
) : FlowCollector<List<MeetingInfo>> {
    override suspend fun emit(value: List<MeetingInfo>) {
        // An empty list still emits Success, with no items.
        val items = value.map { owner.viewModel.toMeetingItem(it) }
        liveData.emit(Result.Success(items))
    }
}
