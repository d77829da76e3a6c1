/*
 * Runnable that sets the meeting view model's recording flag from the fragment's current
 * orientation: true in portrait, false for landscape or an undefined orientation.
 */
package app.meeting.viewmodel

import android.content.res.Configuration
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment

class OrientationUpdater constructor(private val fragment: MeetingFragment) : Runnable {

    override fun run() {
        val viewModel: app.meeting.viewmodel.MeetingViewModel = MeetingFragment.getViewModelFrom(fragment)
        if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewModel.setRecordingFlag(true)
        } else {
            viewModel.setRecordingFlag(false)
        }
    }
}
