package app.ui.util

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import timber.log.Timber

/**
 * Click listener that passes on a click only when more than [debounceIntervalMs]
 * have passed since the last click on the same view, timed with SystemClock.uptimeMillis().
 */
abstract class DebouncedClickListener(private val debounceIntervalMs: Long) :
    View.OnClickListener {
    /**
     * Weak keys let views be collected while still held here.
     */
    private val lastClickTimes = WeakHashMap<View, Long>()

    override fun onClick(clickedView: View) {
        val lastClickTime = lastClickTimes[clickedView]
        val now = SystemClock.uptimeMillis()
        // Stored even for ignored clicks, so taps 0, 300, 700 ms apart with a 500 ms interval pass
        // only the first.
        lastClickTimes[clickedView] = now
        // Strictly greater: a gap equal to the interval is ignored.
        if (lastClickTime == null || Math.abs(now - lastClickTime) > debounceIntervalMs) {
            Timber.d("onClick Clicked too quickly: ignored")
            onDebouncedClick(clickedView)
        }
    }

    abstract fun onDebouncedClick(v: View)
}
