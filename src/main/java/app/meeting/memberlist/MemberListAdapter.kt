/*
 * Shows meeting members in a RecyclerView, either as a plain list with a more button per row or,
 * in TRANSFER_HOST mode, as a single-choice list with check boxes. Rows are bound from members,
 * and selectedPosition is the selection state shared by binding, the click handlers and
 * setMembers. In TRANSFER_HOST mode a row tap moves selectedPosition and notifies the old and new
 * rows with the TRANSFER_HOST_CHANGE payload, so only their check boxes are redrawn. Events go out
 * through selectionListener as a Message2 with a string tag.
 */
package app.meeting.memberlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.android.view.extension.util.gone
import app.common.android.view.extension.util.visible
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import vn.com.vng.zavi.R

class MemberListAdapter(val mode: MemberListMode) : RecyclerView.Adapter<MemberViewHolder>() {
    /**
     * Receives the member with "MoreOption" or "ChangeSelectedPosition", or null with SELECTION_GONE.
     */
    var selectionListener: ((Message2<MemberUiModel?>) -> Unit)? = null
    /**
     * Read only while binding, so changing it does not refresh rows already shown until they are
     * bound again.
     */
    var canManageMembers: Boolean = false
    /**
     * Backing list, replaced in place by setMembers; the click handlers index it by adapter
     * position.
     */
    val members = mutableListOf<MemberUiModel>()
    /**
     * Index into members of the chosen row in TRANSFER_HOST mode, or NO_POSITION (-1) when nothing
     * is chosen.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    init {
        // Stable ids require getItemId to give each row its own id, taken from memberId.
        setHasStableIds(true)
    }

    override fun getItemCount() = members.size

    /**
     * getOrNull yields null for an out-of-range position, which maps to 0L instead of throwing;
     * memberId 42 gives id 42L.
     */
    override fun getItemId(position: Int) = members.getOrNull(position)?.memberId?.toLong() ?: 0L

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]
        val selected = position == selectedPosition
        holder.itemView.run {
            // Besides checking the selected row, this makes the whole row the tap target and hides
            // the status icons.
            if (mode == MemberListMode.TRANSFER_HOST) {
                setBackgroundResource(R.drawable.bg_ripple_transparent_no_corner)
                isClickable = true
                findViewById<ZaviCheckBox>(ResourceIds.checkBox).isChecked = selected
                findViewById<ImageView>(ResourceIds.imgMute).gone()
                findViewById<ImageView>(ResourceIds.imgOffCam).gone()
                findViewById<ImageView>(ResourceIds.imgRaiseHand).gone()
            }
            findViewById<ZaviAvatarView>(ResourceIds.avatarView).setUserName(member.name)
            findViewById<ZaviAvatarView>(ResourceIds.avatarView).setAvatarUrl(member.avatar)
            // In TRANSFER_HOST mode this and the following visibility checks resolve to GONE,
            // matching the block above; in MEMBER_LIST mode, audio false shows the mute icon.
            findViewById<ImageView>(ResourceIds.imgMute).visibility =
                if (!member.audio && mode != MemberListMode.TRANSFER_HOST) View.VISIBLE else View.GONE
            findViewById<ImageView>(ResourceIds.imgOffCam).visibility =
                if (!member.video && mode != MemberListMode.TRANSFER_HOST) View.VISIBLE else View.GONE
            findViewById<TextView>(ResourceIds.txtMemberName).text = member.name
            // Visible only when all three hold: for example, canManageMembers true and isOwner
            // false in MEMBER_LIST mode show it.
            findViewById<ImageView>(ResourceIds.imgMore).visibility =
                if (canManageMembers && !member.isOwner && mode != MemberListMode.TRANSFER_HOST) View.VISIBLE else View.GONE
            if (member.isOwner && mode != MemberListMode.TRANSFER_HOST) {
                findViewById<ImageView>(ResourceIds.imgAdmin).visible()
            } else {
                findViewById<ImageView>(ResourceIds.imgAdmin).gone()
            }
            findViewById<ZaviCheckBox>(ResourceIds.checkBox).visibility =
                if (mode != MemberListMode.TRANSFER_HOST) View.GONE else View.VISIBLE
        }
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int, payloads: MutableList<Any>) {
        // A selection change only updates the check box; anything else rebinds the whole row
        var handled = false
        for (payload in payloads) {
            if (payload == TRANSFER_HOST_CHANGE) {
                // The click handler has already moved selectedPosition before notifying, so the
                // old row unchecks here and the new row checks.
                holder.itemView.findViewById<ZaviCheckBox>(ResourceIds.checkBox).isChecked = (position == selectedPosition)
                handled = true
            }
        }
        // An empty payload list, or one without TRANSFER_HOST_CHANGE, falls through to a full
        // bind.
        if (!handled) {
            onBindViewHolder(holder, position)
        }

    }

    /**
     * Listeners are attached once per holder, and they read adapterPosition at click time so they
     * follow whichever row the holder currently shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        return MemberViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_meeting_member,
                parent,
                false
            )
        ).also { mHolder ->
            when (mode) {
                MemberListMode.MEMBER_LIST -> mHolder.itemView.findViewById<ImageView>(ResourceIds.imgMore)
                    .setOnClickListener {
                        // A holder being removed or not yet laid out reports NO_POSITION, and
                        // indexing members with -1 would throw.
                        if (mHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        val member = members[mHolder.adapterPosition]
                        selectionListener?.invoke(Message2(member, "MoreOption"))
                    }
                MemberListMode.TRANSFER_HOST -> mHolder.itemView.setOnClickListener {
                    if (mHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The old row is notified before selectedPosition moves so that both rows get
                    // the payload: with row 2 selected, tapping row 5 rebinds row 2 unchecked and
                    // row 5 checked.
                    notifyItemChanged(selectedPosition, TRANSFER_HOST_CHANGE)
                    selectedPosition = mHolder.adapterPosition
                    notifyItemChanged(selectedPosition, TRANSFER_HOST_CHANGE)
                    selectionListener?.invoke(Message2(members[selectedPosition], "ChangeSelectedPosition"))
                }
            }
        }
    }

    fun setMembers(newList: List<MemberUiModel>) {
        // Keep the selection on the same user after the list is replaced
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < members.size && members.isNotEmpty()) {
            val currentId = members[selectedPosition].userId
            val newLocation = newList.indexOfFirst {
                it.userId == currentId
            }
            // indexOfFirst returns -1 when no entry matches, which equals NO_POSITION, so the
            // selection is cleared on the next line.
            if (newLocation == RecyclerView.NO_POSITION) {
                selectionListener?.invoke(Message2(null, SELECTION_GONE))
            }
            selectedPosition = newLocation
        }
        // Clearing and refilling keeps the same list instance that the click handlers read.
        members.clear()
        members.addAll(newList)
        // Positions may shift arbitrarily, so every row is rebound.
        notifyDataSetChanged()
    }


    /**
     * memberId feeds the stable item ids and userId keeps the selection across setMembers. audio
     * or video false shows the matching off icon, and isOwner shows the admin icon and hides the
     * more button; type is not read here.
     */
    data class MemberUiModel(
        val isOwner: Boolean,
        val name: String,
        val memberId: Int,
        val userId: String,
        val avatar: String,
        val audio: Boolean,
        val video: Boolean,
        val type: Int = 0
    ) {
    }

    companion object {
        /**
         * Payload value checked in the payload bind to redraw only the check box.
         */
        const val TRANSFER_HOST_CHANGE = 1
        /**
         * Tag sent with a null member when the selected user is missing from a new list.
         */
        const val SELECTION_GONE = "SelectedPositionGone"
    }

}
