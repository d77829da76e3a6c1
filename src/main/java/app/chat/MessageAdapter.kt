/*
 * Renders a chat thread in a RecyclerView from a mutable list of items, each either a text message
 * or a date/time milestone row. The adapter picks a layout resource per row from the item type and
 * whether the message is the user's own, inflates that layout id directly as the view type, and
 * creates the matching holder. On each bind it may first fire a configured swipe action based on
 * the position, then hands the holder a copy of the whole list so it can set avatar, name, time,
 * privacy and status visibility from surrounding items. A DiffUtil callback matches rows by id or
 * local id and also compares those list-dependent flags, and text messages with their sender info
 * can be written to and read back from a Parcel in one fixed field order.
 */
package app.chat

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.SwipeAction
import unnamed.ClickRouter
import app.util.ext.hide
import app.util.ext.show
import app.util.ext.showAvatar
import app.util.ext.showPrivateIcon
import app.util.ext.showPrivateText
import app.util.ext.showStatus
import app.util.ext.showTime
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import vn.com.vng.zavi.R

/**
 * The user id is handed to every holder's bind, the optional swipe action is checked on every
 * bind, and the listener is public so it can be read from outside the adapter.
 */
class MessageAdapter(
    private val currentUserId: String,
    private val swipeAction: SwipeAction? = null,
    val listener: MessageAdapter.MessageListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // The chat screen replaces these rows; the JVM name keeps the getter apart from getMessages().
  @get:JvmName("getMessageList")
  val messages = mutableListOf<MessageItem>()

  /**
   * Rows map one to one onto messages, with no extra header or footer rows, so adapter positions
   * index the list directly.
   */
  override fun getItemCount(): Int {
    return messages.size
  }

  /**
   * The value returned is a layout resource id that onCreateViewHolder inflates as-is; a new
   * MessageItem subtype will not compile until this exhaustive when covers it, and a new layout
   * returned here needs its own branch there or creation throws.
   */
  override fun getItemViewType(position: Int): Int {
    return when (val message = messages[position]) {
      is MessageItem.TextMessage -> {
        when (message.isUserMessage) {
          true -> R.layout.layout_user_text_message
          false -> R.layout.layout_friend_text_message
        }
      }
      is MessageItem.DateTimeMileStone -> R.layout.layout_date_time_mile_stone
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever creates MessageViewHolder subclasses.
    val viewHolder = holder as MessageViewHolder

    // Fire the swipe action when the bound position reaches the configured offset from the matching end
    swipeAction?.let {
      // Example with 20 rows and priority 3: the end-relative check fires at position 16 (20 - 3 -
      // 1) and the start-relative check at position 3. UP with dismissible and DOWN without it use
      // the end offset; the other two cases use the start offset. Binding happens whenever a row
      // is bound, so the action can fire again each time that position is rebound.
      when (it.direction) {
        SwipeAction.Direction.UP -> {
          when (it.dismissible) {
            true -> {
              if (position == getItemCount() - it.priority - 1) {
                swipeAction.perform()
              }
            }
            false -> {
              if (position == it.priority) {
                swipeAction.perform()
              }
            }
          }
        }
        SwipeAction.Direction.DOWN -> {
          when (it.dismissible) {
            true -> {
              if (position == it.priority) {
                swipeAction.perform()
              }
            }
            false -> {
              if (position == getItemCount() - it.priority - 1) {
                swipeAction.perform()
              }
            }
          }
        }
      }
    }

    // The whole list is passed, not just one item, because the show helpers take the list with a
    // position and the name check reads the item at position + 1; toList gives the holder a copy
    // rather than the live list.
    viewHolder.bind(messages.toList(), position, currentUserId)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Inflating the view type works only because getItemViewType returns layout ids; attachToRoot
    // is false so RecyclerView adds the view itself.
    val view = LayoutInflater.from(parent.context)
        .inflate(viewType, parent, false)

    val viewHolder = when (viewType) {
      R.layout.layout_user_text_message -> {
        // Only user rows get click handlers, attached once when the holder is created rather than
        // on every bind; each router gets the holder, this adapter and a different number for the
        // retry and delete buttons.
        MessageViewHolder.UserMessageViewHolder(view).apply {
          this.itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnRetry)
              .setOnClickListener(ClickRouter(12, this, this@MessageAdapter))
          this.itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnDelete)
              .setOnClickListener(ClickRouter(13, this, this@MessageAdapter))
        }
      }
      R.layout.layout_friend_text_message -> {
        MessageViewHolder.FriendMessageViewHolder(view)
      }
      R.layout.layout_date_time_mile_stone -> {
        MessageViewHolder.DateViewHolder(view)
      }
      else -> throw IllegalStateException("Must implement this new view type")
    }

    return viewHolder
  }

  /**
   * Returns a read-only copy, so callers cannot change adapter rows through it; the live list is
   * reached through the getMessageList getter.
   */
  fun getMessages() = messages.toList()

  sealed class MessageItem {
    // Every item carries a time, which lets DiffUtil compare milestone rows and lets date rows
    // format it.
    abstract val timeStamp: Long

    // Data class equality covers every field, including status and receivers, so a status change
    // such as SENDING to SENT counts as changed content in areContentsTheSame.
    data class TextMessage(
      val id: Int,
      val localId: Long,
      val roomId: String,
      val sender: UserInfo,
      val content: String,
      override val timeStamp: Long,
      val status: MessageStatus,
      val receivers: List<UserInfo> = listOf(),
      val isUserMessage: Boolean
    ) :
        MessageItem(), Parcelable {

      data class UserInfo(
        val id: String,
        val name: String,
        val avatar: String
      ) : Parcelable {

        /**
         * Reads the three strings in the order writeToParcel writes them; the !! throws if a null
         * string comes back.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(id)
          parcel.writeString(name)
          parcel.writeString(avatar)
        }

        override fun describeContents(): Int {
          return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
         * Parcelable lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<UserInfo> {
          override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
          }

          override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
          }
        }

      }

      /**
       * Reads in write order: id, localId, roomId, the sender's three strings inline, content,
       * timeStamp, status by name, the receiver count with its entries, then the flag as an int.
       * Changing the order on either side corrupts every field read after the change.
       */
      constructor(parcel: Parcel) : this(
          parcel.readInt(),
          parcel.readLong(),
          parcel.readString()!!,
          UserInfo(parcel),
          parcel.readString()!!,
          parcel.readLong(),
          MessageStatus.valueOf(parcel.readString()!!),
          // Receivers are written as a count followed by each entry
          parcel.readInt().let { count ->
            ArrayList<UserInfo>(count).also {
              // Loops exactly count times, so a count of 2 runs with i = 2 and 1, and 0 leaves the
              // list empty.
              for (i in count downTo 1)
                it.add(UserInfo(parcel))
            }
          },
          parcel.readInt() != 0
      )

      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(localId)
        parcel.writeString(roomId)
        // The sender is written inline with no marker or count, matching the UserInfo(parcel) call
        // in the reading constructor.
        sender.writeToParcel(parcel, 0)
        parcel.writeString(content)
        parcel.writeLong(timeStamp)
        // Status travels by enum name, so valueOf throws for a parcel whose name no longer matches
        // a constant.
        parcel.writeString(status.name)
        parcel.writeInt(receivers.size)
        receivers.forEach {
          it.writeToParcel(parcel, 0)
        }
        // The boolean goes out as 1 or 0 and is read back as != 0.
        parcel.writeInt(if (isUserMessage) 1 else 0)
      }

      override fun describeContents(): Int {
        return 0
      }

      companion object CREATOR : Parcelable.Creator<TextMessage> {
        override fun createFromParcel(parcel: Parcel): TextMessage {
          return TextMessage(parcel)
        }

        override fun newArray(size: Int): Array<TextMessage?> {
          return arrayOfNulls(size)
        }
      }
    }

    // Milestone rows hold only a time, and unlike text messages they are not Parcelable.
    data class DateTimeMileStone(override val timeStamp: Long) : MessageItem()

    enum class MessageStatus {
      SENDING,
      SENT,
      FAIL
    }
  }

  /**
   * Both lists are expected to be full snapshots, because the show helpers look at items around
   * each position.
   */
  class MessageDiffCallback(private val oldList: List<MessageItem>,
                            private val newList: List<MessageItem>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
      return oldList.size
    }

    override fun getNewListSize(): Int {
      return newList.size
    }

    /**
     * For text messages equal data is not enough: a row's avatar, privacy, time, icon and status
     * flags depend on other items, so an unchanged message whose surrounding items changed is
     * still reported as changed and gets rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldItem = oldList[oldItemPosition]
      val newItem = newList[newItemPosition]

      return when {
        oldItem is MessageItem.TextMessage && newItem is MessageItem.TextMessage -> {
          oldItem == newItem &&
              showAvatar(oldList, oldItemPosition) == showAvatar(newList, newItemPosition) &&
              showPrivateText(oldList, oldItemPosition) == showPrivateText(newList, newItemPosition) &&
              showTime(oldList, oldItemPosition) == showTime(newList, newItemPosition) &&
              showPrivateIcon(oldList, oldItemPosition) == showPrivateIcon(newList, newItemPosition) &&
              showAvatar(oldList, oldItemPosition) == showAvatar(newList, newItemPosition) &&
              showStatus(oldList, oldItemPosition) == showStatus(newList, newItemPosition)
        }
        else -> oldItem == newItem
      }
    }

    /**
     * Text messages match when either the server id or the local id agrees, so two versions with
     * the same localId but different id values count as the same row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldItem = oldList[oldItemPosition]
      val newItem = newList[newItemPosition]

      return when (oldItem) {
        is MessageItem.TextMessage -> {
          newItem is MessageItem.TextMessage &&
              (oldItem.id == newItem.id || oldItem.localId == newItem.localId)
        }
        else -> {
          // If the new item is not a milestone the safe cast yields null, and a timestamp never
          // equals null, so a milestone never matches a text message.
          val newTimestamp = (newItem as? MessageItem.DateTimeMileStone)?.timeStamp
          oldItem.timeStamp == newTimestamp
        }
      }
    }
  }

  /**
   * Declares no methods, so it carries no callbacks of its own.
   */
  interface MessageListener

  /**
   * Each subclass reads its item at the given position, returns early if the type does not match,
   * and looks up its views by id on every bind.
   */
  abstract class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(messages: List<MessageItem>, position: Int, currentUserId: String)

    class FriendMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {
      override fun bind(messages: List<MessageItem>, position: Int, currentUserId: String) {
        // Returning here leaves whatever the holder showed from its previous bind.
        val message = messages[position] as? MessageItem.TextMessage ?: return
        when {
          showAvatar(messages, position) -> {
            itemView.findViewById<ZaviAvatarView>(app.resource.ids.ResourceIds.avatarView).show()
            itemView.findViewById<ZaviAvatarView>(app.resource.ids.ResourceIds.avatarView).userName =
                message.sender.name
            itemView.findViewById<ZaviAvatarView>(app.resource.ids.ResourceIds.avatarView).avatarUrl =
                message.sender.avatar
          }
          else -> itemView.findViewById<ZaviAvatarView>(app.resource.ids.ResourceIds.avatarView).hide()
        }
        // The sender name is shown when the following item is not a message from the same friend
        val showName = when (val nextMessage = messages[position]) {
          is MessageItem.TextMessage -> {
            // The name shows when the item at this position is a friend's message and the item at
            // position + 1 is not a text message from the same sender id; on the last row
            // getOrNull gives null, so the name shows.
            val nextFriendMessage = messages.getOrNull(position + 1) as? MessageItem.TextMessage
            when {
              !nextMessage.isUserMessage && nextFriendMessage?.sender?.id != nextMessage.sender.id -> true
              else -> false
            }
          }
          else -> false
        }
        if (showName) {
          itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtName).text =
              message.sender.name
          itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtName).show()
        } else {
          itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtName).hide()
        }
        itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtFriendContent).text =
            message.content
        when {
          showTime(messages, position) -> {
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtFriendTime).show()
            // The pattern kk counts hours 1 to 24, so a message just after midnight shows as
            // 24:05.
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtFriendTime).text =
                SimpleDateFormat("kk:mm", Locale.getDefault()).format(Date(message.timeStamp))
          }
          else -> itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtFriendTime).hide()
        }
        when {
          showPrivateText(messages, position) -> {
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivateMe).show()
          }
          else -> itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivateMe).hide()
        }
        when {
          showPrivateIcon(messages, position) -> {
            itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.imgPrivateFriend).show()
          }
          else -> itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.imgPrivateFriend).hide()
        }
      }
    }

    class UserMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {
      override fun bind(messages: List<MessageItem>, position: Int, currentUserId: String) {
        val message = messages[position] as? MessageItem.TextMessage ?: return
        itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtUserContent).text =
            message.content
        when {
          showPrivateText(messages, position) -> {
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivate).show()
            // Example: with three receivers the text uses the first receiver's name and the number
            // 2.
            when (message.receivers.size) {
              1 -> {
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivate).text =
                    String.format("Gửi riêng %s", message.receivers.first().name)
              }
              else -> {
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivate).text =
                    String.format(
                        "Gửi riêng %s và %d người khác",
                        message.receivers.first().name,
                        message.receivers.size - 1
                    )
              }
            }
          }
          else -> itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtPrivate).hide()
        }
        when {
          showPrivateIcon(messages, position) -> {
            itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.imgPrivateUser).show()
          }
          else -> itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.imgPrivateUser).hide()
        }
        when {
          showTime(messages, position) -> {
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtUserTime).show()
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtUserTime).text =
                SimpleDateFormat("kk:mm", Locale.getDefault()).format(Date(message.timeStamp))
          }
          else -> itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtUserTime).hide()
        }
        when {
          showStatus(messages, position) -> {
            when (message.status) {
              // A failed message shows the retry text and both buttons and hides the plain status.
              MessageItem.MessageStatus.FAIL -> {
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtRetry).show()
                itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnRetry).show()
                itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnDelete).show()
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtStatus).hide()
              }
              else -> {
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtRetry).hide()
                itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnRetry).hide()
                itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnDelete).hide()
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtStatus).show()
                var status = itemView.context.getString(
                    when (message.status) {
                      // FAIL is handled above, so every status other than SENDING here reads as
                      // sent.
                      MessageItem.MessageStatus.SENDING -> R.string.sending
                      else -> R.string.sent
                    }
                )
                // This reads the time view's visibility set by the time block above in this same
                // bind, so that block must run first or the previous bind's visibility decides
                // whether message_status_format wraps the status.
                if (itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtUserTime).visibility == View.VISIBLE) {
                  status = String.format(itemView.context.getString(R.string.message_status_format), status)
                }
                itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtStatus).text =
                    status
              }
            }
          }
          else -> {
            // Hiding all four views here keeps a recycled view from showing retry or status left
            // over from a previous bind.
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtRetry).hide()
            itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnRetry).hide()
            itemView.findViewById<ImageView>(app.resource.ids.ResourceIds.btnDelete).hide()
            itemView.findViewById<TextView>(app.resource.ids.ResourceIds.txtStatus).hide()
          }
        }
      }
    }

    class DateViewHolder(itemView: View) : MessageViewHolder(itemView) {
      override fun bind(messages: List<MessageItem>, position: Int, currentUserId: String) {
        // The text is set only when the row's root view is itself a TextView; the HH pattern
        // counts hours 0 to 23, unlike the kk used in message rows.
        val message = messages[position] as? MessageItem.DateTimeMileStone ?: return
        (itemView as? TextView)?.text = SimpleDateFormat(
            "HH:mm, dd/MM/yyyy",
            Locale.getDefault()
        ).format(Date(message.timeStamp))
      }
    }
  }

}
