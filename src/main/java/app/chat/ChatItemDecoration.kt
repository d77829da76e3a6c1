/*
 * Adds vertical space above each chat row, based on the row itself and the row after it.
 * RecyclerView calls getItemOffsets for each child, and the method reads the adapter's message
 * list to choose a gap. It sets outRect.top in pixels, converted from dp with the screen density,
 * and leaves lists not backed by MessageAdapter untouched.
 */
package app.chat

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.MessageAdapter.MessageItem.TextMessage as ChatMessage
import app.chat.MessageAdapter.MessageItem.DateTimeMileStone as DateHeader
import kotlin.math.ceil

class ChatItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? MessageAdapter ?: return

        if (position == RecyclerView.NO_POSITION) return
        // The last position gets no offset because there is no following item to compare with.
        val isLastCell = position == adapter.itemCount - 1
        if (isLastCell) return // The last one

        val itemList = adapter.getMessages()
        // The spacing depends on the current item and the one after it
        val current = itemList.getOrNull(position)

        if (current is ChatMessage) {
            val nextItem = itemList.getOrNull(position + 1)
            if (nextItem is DateHeader) {
                outRect.top = dp(24f)
            } else if (nextItem is ChatMessage) {
                // Messages in a row from the same sender id sit closer together (7dp) than a
                // change of sender (17dp).
                outRect.top = if (nextItem.sender.id == current.sender.id) dp(7f) else dp(17f)
            }
        } else if (current is DateHeader) {
            outRect.top = dp(15f)
        }
    }

    private fun dp(value: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Rounds up, so at density 2.75 a 7dp gap becomes ceil(19.25) = 20 pixels.
        return ceil(scale.toDouble() * value).toInt()
    }
}
