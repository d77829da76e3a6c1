/*
 * Plain holder; the adapter reads row views from itemView directly.
 */
package ui.dialog.receiver

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view)
