/*
 * Plain holder; the adapter looks up the child views by id on every bind.
 */
package app.meeting.memberlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
