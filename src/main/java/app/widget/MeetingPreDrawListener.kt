package app.widget

import android.view.ViewTreeObserver
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting

class MeetingPreDrawListener(val meeting: ZaviCardMeeting) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Skip the first draw once and post a relayout instead
        return if (!meeting.needsRelayout) {
            meeting.post(Runnable { meeting.requestLayout() })
            // Set before the posted relayout runs, so every later pre-draw returns true and draws.
            meeting.needsRelayout = true
            false
        } else true
    }
}
