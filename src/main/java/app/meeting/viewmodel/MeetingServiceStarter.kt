/*
 * Starts the meeting foreground service and hands it the create-or-join model through an intent
 * with an init action; bindMeeting is the view-model entry point that runs this synchronously.
 */
package app.meeting.viewmodel

import android.content.Intent
import androidx.core.content.ContextCompat
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.service.MeetingService
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import timber.log.Timber

class MeetingServiceStarter constructor(private val viewModel: MeetingViewModel, private val model: CreateOrJoinMeetingUiModel,
        @Suppress("UNUSED_PARAMETER") fragment: MeetingFragment) : Runnable {

    override fun run() {
        val intent = Intent(viewModel.context, MeetingService::class.java)
        intent.action = "init_service_action"
        intent.putExtra("meeting_info", model)
        // ContextCompat falls back to startService below Android O; on newer versions the service
        // must call startForeground soon after starting.
        ContextCompat.startForegroundService(viewModel.context, intent)
        Timber.d("start meeting service")
    }
}

/**
 * The foreground service keeps the call going while the app is in the background.
 */
fun MeetingViewModel.bindMeeting(model: CreateOrJoinMeetingUiModel, fragment: MeetingFragment) {
    MeetingServiceStarter(this, model, fragment).run()
}
