/*
 * Copies the meeting chronometer's text into the chat screen's time label on each tick, wrapped in
 * parentheses, while the meeting fragment is added.
 */
package app.meeting.viewmodel

import android.widget.Chronometer
import android.widget.TextView
import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment

class ElapsedTimeListener(private val fragment: MeetingFragment) : Chronometer.OnChronometerTickListener {

    override fun onChronometerTick(chronometer: Chronometer) {
        with(fragment) {
            // Ticks are ignored while the screen is not added.
            if (!isAdded) {
                return
            }
            val timeElapsedString = chronometer.text?.toString().orEmpty()
            // Runs only when a chat fragment exists; a chronometer text of 05:12 is shown as
            // (05:12).
            getChatFragment()?.run { view!!.findViewById<TextView>(ResourceIds.txtMeetingTime).text = String.format("(%s)", timeElapsedString) }
        }
    }
}
