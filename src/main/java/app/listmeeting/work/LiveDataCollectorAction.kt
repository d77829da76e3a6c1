/*
 * Emits a Loading result into the given LiveData scope, before any meeting list arrives.
 */
package app.listmeeting.work

import androidx.lifecycle.LiveDataScope
import app.model2.Result

class LiveDataCollectorAction(private val liveData: LiveDataScope<Result<List<MeetingListAdapter.MeetingItem>>>) {
    suspend operator fun invoke() {
        liveData.emit(Result.Loading())
    }
}
