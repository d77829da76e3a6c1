/*
 * Stores each selected grid page in the view model and, if the grid adapter reports a different
 * current page, posts a ScrollToViewRunnable for that position to the pager's first child view.
 */
package app.meeting.viewmodel

import androidx.viewpager2.widget.ViewPager2
import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment
import unnamed.ScrollToViewRunnable

class MeetingPageChangeListener(
    private val fragment: MeetingFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        with(fragment) {
            viewModel.lastSelectedPeerId = position
            if (gridAdapter.currentPage != position) {
                val rvPeers = view!!.findViewById<ViewPager2>(ResourceIds.vpGrid).getChildAt(0)
                // Nothing is posted when the pager has no child.
                rvPeers?.post(ScrollToViewRunnable(2, position, this@MeetingPageChangeListener))
            }
        }
    }
}
