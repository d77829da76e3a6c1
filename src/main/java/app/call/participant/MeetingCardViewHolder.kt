/*
 * Holds a meeting card's view and colors a text view by meeting state: NL500 when ended, NL100
 * otherwise. This matches the name colors that the adapter sets directly.
 */
package app.call.participant

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import vn.com.vng.zavi.R

internal class MeetingCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setTextColorByEnded(target: TextView, isEnded: Boolean) {
        target.setTextColor(
            ContextCompat.getColor(
                target.context,
                if (isEnded) {
                    R.color.NL500
                } else {
                    R.color.NL100
                }
            )
        )
    }
}
