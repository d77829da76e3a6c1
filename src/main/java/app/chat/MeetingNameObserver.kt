/*
 * Each meeting model change writes the meeting name into the chat screen's title text, then hands
 * the whole model to the parent fragment's MeetingViewModel.
 */
package app.chat

import android.widget.TextView
import androidx.lifecycle.Observer
import app.meeting.viewmodel.MeetingViewModel
import app.resource.ids.ResourceIds
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class MeetingNameObserver(private val fragment: ChatFragment) : Observer<CreateOrJoinMeetingUiModel> {
    override fun onChanged(it: CreateOrJoinMeetingUiModel) {
        // requireView throws if the fragment's view is gone, so changes must arrive while the view
        // exists.
        fragment.requireView().findViewById<TextView>(ResourceIds.txtMeetingName)
                .text = it.meeting.name
        // Without a parent fragment only the title is updated.
        fragment.parentFragment?.run {
            val model = getViewModel<MeetingViewModel>()
            model.setMeetingInfo(it)
        }
    }
}
