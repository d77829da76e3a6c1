package app.home

import com.ralravel.zavi.ui.screen.home.HomeFragment
import com.ralravel.zavi.ui.widget.view.ZaviCardMeeting
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import vn.com.vng.zavi.R

/**
 * Writes the observed Date into the home meeting card as a localized today label with the day, and
 * as a clock time.
 */
class CurrentDateObserver(private val fragment: HomeFragment) : Observer<Date> {
    override fun onChanged(date: Date) {
        val cardMeeting = fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting
        // dd pads the day to two digits but M leaves the month unpadded, so day 9 of month 3 reads
        // 09/3 before the year.
        val dateStr = String.format(
            "%s, %s",
            fragment.getString(R.string.today),
            SimpleDateFormat("dd/M/yyyy", Locale.getDefault()).format(date)
        )
        cardMeeting.setDate(dateStr)

        (fragment.getCachedView(R.id.cardMeeting) as ZaviCardMeeting).setTime(
            SimpleDateFormat("H:mm", Locale.getDefault()).format(date)
        )
    }
}
