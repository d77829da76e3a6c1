package app.call.participant

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import vn.com.vng.zavi.R
import app.util.ActivityUtils
import unnamed.ClickRouter

/**
 * Shows at most maxItemCount cards taken from the front of meetings.
 */
internal class MeetingCardAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers mutate this list directly, so they must notify the adapter after each change, as
     * RecyclerView requires.
     */
    val meetings = mutableListOf<MeetingCardUiModel>()
    var onItemClick: ((Message2<MeetingCardUiModel>) -> Unit)? = null

    var maxItemCount = 4

    init {
        // Stable ids come from getItemId, which hashes each meeting's String id.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // Caps the visible cards. For example, 6 meetings with a limit of 4 show 4 cards, and 2
        // meetings show 2.
        return minOf(meetings.size, maxItemCount)
    }

    override fun getItemId(position: Int): Long {
        return meetings[position].id.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_meeting_card, parent, false)

        // Click listeners are attached once per created holder, not on every bind. Each gets the
        // holder and this adapter.
        return MeetingCardViewHolder(itemView).apply {
            itemView
                .findViewById<ConstraintLayout>(R.id.room_item_root)
                .setOnClickListener(
                    ClickRouter(
                        1,
                        this,
                        this@MeetingCardAdapter,
                    )
                )

            itemView
                .findViewById<View>(R.id.menuDelete)
                .setOnClickListener(
                    ClickRouter(
                        2,
                        this,
                        this@MeetingCardAdapter,
                    )
                )

            itemView
                .findViewById<View>(R.id.menuEndCall)
                .setOnClickListener(
                    ClickRouter(
                        3,
                        this,
                        this@MeetingCardAdapter,
                    )
                )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MeetingCardViewHolder.
        holder as MeetingCardViewHolder

        val meeting = meetings[position]
        // itemCount is the capped count, so this marks the last visible card. For example, with 6
        // meetings and a limit of 4, position 3 is last.
        val isLastItem = position == itemCount - 1

        // Set creator avatar, falling back to the owner
        holder.itemView.findViewById<ZaviAvatarView>(ResourceIds.avatarView).run {
            setUserName(meeting.creatorName ?: meeting.ownerName)
            setAvatarUrl(meeting.creatorAvatarUrl ?: meeting.ownerAvatarUrl)
        }

        // Set meeting name
        holder.itemView.findViewById<TextView>(ResourceIds.txtMeetingName).run {
            text = meeting.name

            // Both branches set color and typeface because holders are recycled. Setting only one
            // state would leave a reused card styled for its previous meeting.
            if (meeting.ended) {
                setTextColor(
                    ContextCompat.getColor(context, R.color.NL500)
                )
                typeface = Typeface.DEFAULT
            } else {
                setTextColor(
                    ContextCompat.getColor(context, R.color.NL100)
                )
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
        }

        // Set creator name, falling back to the owner
        holder.itemView.findViewById<TextView>(ResourceIds.txtStatus).run {
            text = resources.getString(
                R.string.created_format,
                meeting.creatorName ?: meeting.ownerName
            )

            // Uses the same ended/active colors as the meeting name.
            holder.setTextColorByEnded(this, meeting.ended)
        }

        // Set start date
        holder.itemView.findViewById<TextView>(ResourceIds.txtDate).run {
            // Date(Long) takes epoch milliseconds. "dd/MM" gives a day and month such as "05/03",
            // with no year.
            text = SimpleDateFormat("dd/MM", Locale.getDefault())
                .format(Date(meeting.startTime))

            holder.setTextColorByEnded(this, meeting.ended)
        }

        holder.itemView.findViewById<TextView>(ResourceIds.txtTime).run {

            // 12-hour clock with a locale-dependent AM/PM marker, for example "9:05 AM".
            text = SimpleDateFormat("h:mm a", Locale.getDefault())
                .format(Date(meeting.startTime))

            holder.setTextColorByEnded(this, meeting.ended)
        }

        // Handle popup menu visibility
        if (meeting.belongToThisUser && !meeting.ended) {
            ActivityUtils.showView(holder.itemView.findViewById<LinearLayout>(ResourceIds.menuEndCall))
            ActivityUtils.hideView(holder.itemView.findViewById<LinearLayout>(ResourceIds.menuDelete))
        } else {
            ActivityUtils.hideView(holder.itemView.findViewById<LinearLayout>(ResourceIds.menuEndCall))
            ActivityUtils.showView(holder.itemView.findViewById<LinearLayout>(ResourceIds.menuDelete))
        }

        // Handle separator visibility
        if (isLastItem) {
            // Depends on the capped count, so the separator follows the last visible card, not the
            // last meeting in the list.
            ActivityUtils.hideView(holder.itemView.findViewById<View>(ResourceIds.separator))
        } else {
            ActivityUtils.showView(holder.itemView.findViewById<View>(ResourceIds.separator))
        }
    }

    /**
     * The nullable creator fields fall back to the owner's name and avatar when binding.
     */
    data class MeetingCardUiModel(
        val id: String,
        val token: String,
        val name: String,
        val startTime: Long,
        val ownerName: String,
        val ownerId: String,
        val ownerAvatarUrl: String,
        val creatorName: String? = null,
        val creatorId: String? = null,
        val creatorAvatarUrl: String? = null,
        val ended: Boolean,
        val belongToThisUser: Boolean,
    )

}
