/*
 * Observer for the meeting fragment whose e callback re-animates the peers list to its expanded
 * height whenever that list is not collapsed, while the a through d callbacks do nothing.
 */
package app.meeting.viewmodel

import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import com.ralravel.zavi.ui.widget.view.ZaviListViewMeeting
import d2.w.f0
import d2.w.g0

class PeersListObserver(private val fragment: MeetingFragment) : f0 {

    override fun e(source: g0) {
        with(fragment) {
            // Does nothing when the fragment has no view or the list is absent.
            view?.findViewById<ZaviListViewMeeting>(ResourceIds.peersList)?.let {
                if (!it.isCollapsed) {
                    it.animateHeight(it.expandedHeight)
                }
            }
        }
    }

    override fun a(source: g0) {
        // no op
    }

    override fun b(source: g0) {
        // no op
    }

    override fun c(source: g0) {
        // no op
    }

    override fun d(source: g0) {
        // no op
    }
}
