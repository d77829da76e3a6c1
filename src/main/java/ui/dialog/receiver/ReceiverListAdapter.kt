/*
 * Lists chat receivers with stable ids, drawing each row's avatar, name and a check mark for
 * selection. A row is either bound in full or, for payload 1, only its check mark is redrawn. Item
 * clicks go to a ClickRouter built with the holder and this adapter, and actionHandler is a public
 * hook that the owning dialog sets.
 */
package ui.dialog.receiver

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_chat_receiver.view.*
import unnamed.ClickRouter
import app.ui.util.Message2
import vn.com.vng.zavi.R

class ReceiverListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var actionHandler: ((Message2<Any>) -> Unit)? = null
  /**
   * Nothing in this adapter notifies on changes, so any edit to this list needs a matching notify
   * call or DiffUtil dispatch.
   */
  val items: MutableList<ReceiverUiModel> = mutableListOf()

  companion object {
    private const val NO_SUGGESTED_USER_ID = 0L
  }

  init {
    setHasStableIds(true)
  }

  override fun getItemCount(): Int = items.size

  override fun getItemId(position: Int): Long {
    // Ids come from memberId widened to Long; a position outside the list yields 0.
    return items.getOrNull(position)?.memberId?.toLong() ?: NO_SUGGESTED_USER_ID
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val receiverHolder = holder as ReceiverViewHolder
    val member = items[position]
    receiverHolder.itemView.apply {
      avatarView.userName = member.name
      avatarView.avatarUrl = member.avatar
      txtMemberName.text = member.name
      imageCheck.visibility = if (member.isSelected) View.VISIBLE else View.GONE
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return ReceiverViewHolder(LayoutInflater
        .from(parent.context)
        .inflate(R.layout.item_chat_receiver, parent, false)
    ).apply {
      // The click listener is attached once per holder when it is created, not on every bind.
      itemView.setOnClickListener(ClickRouter(11, this, this@ReceiverListAdapter))
    }
  }

  /**
   * Payload 1 redraws only the check mark; with no payload or any other payload, the
   * whole row is bound again.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    (holder as ReceiverViewHolder).apply {
      var handled = false
      payloads.forEach {
        when (it) {
          // payload 1: only the selection changed
          1 -> {
            itemView.imageCheck.visibility = if (items[position].isSelected) View.VISIBLE else View.GONE
            handled = true
          }
        }
      }
      if (!handled) {
        this@ReceiverListAdapter.onBindViewHolder(this, position)
      }
    }
  }

}
