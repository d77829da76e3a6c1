package app.listmeeting.work

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.Message2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.item_meeting.view.*
import vn.com.vng.zavi.R
import app.util.ActivityUtils

/**
 * Selection state lives in the companion-level selectedIds, so it is shared by every instance of
 * this adapter and outlives any single one.
 */
class MeetingListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val meetings = mutableListOf<MeetingItem>()
    val items: List<MeetingItem> get() = meetings

    var actionHandler: ((Message2<Any?>) -> Unit)? = null

    var selectionMode: Boolean = false

    var hideStatus: Boolean = false

    init {
        setHasStableIds(true)
    }

    /**
     * Ids follow the meeting rather than its row, widening the String hash from Int to Long; for
     * example, an id "a" gives 97L.
     */
    override fun getItemId(position: Int): Long = meetings[position].id.hashCode().toLong()

    override fun getItemCount(): Int = meetings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val meeting = LayoutInflater.from(parent.context).inflate(R.layout.item_meeting, parent, false)
            .asMeeting()

        with(meeting.itemView) {
            // Each handler looks up the position when it is clicked rather than capturing it here,
            // because holders are recycled across rows.
            room_item_root.setOnClickListener { onRoomItemClick(meeting) }
            checkbox.setOnClickListener { onControlSelectingList(meeting) }
            menuDelete.setOnClickListener { onMeetingDeleteClicked(meeting) }
            menuEndCall.setOnClickListener { onMeetingEndCallClicked(meeting) }
        }

        return meeting
    }

    private fun onRoomItemClick(holder: MeetingViewHolder) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        // Row taps toggle when the checkboxes are showing, using the same condition that decides
        // their visibility in onBindViewHolder; otherwise they open the meeting.
        if (selectionMode || hideStatus) {
            toggleSelection(this, holder.itemView, meetings[holder.adapterPosition])
        } else {
            actionHandler?.invoke(Message2(meetings[holder.adapterPosition], "action_click_meeting"))
        }
    }

    /**
     * Hàm ẩn của item, chuyển check selection item vào danh sách thỏa mãn
     */
    private fun onControlSelectingList(holder: MeetingViewHolder) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        // Unlike a row tap, a checkbox tap toggles whatever the mode or status flags are.
        toggleSelection(this, holder.itemView, meetings[holder.adapterPosition])
    }

    private fun notifySelectionChanged() {
        // The count comes from the shared id set, not from the list, so it includes every id still
        // kept there.
        actionHandler?.invoke(Message2(selectedIds.size, "action update selecting count"))
    }

    /**
     * Xử lý khi kết thúc một cuộc họp trong danh sách.
     * @param holder ViewHolder của item được click.
     */
    private fun onMeetingEndCallClicked(holder: MeetingViewHolder) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        actionHandler?.invoke(Message2(getMeetingItem(holder.adapterPosition).id, "action_end_meeting"))
    }

    /**
     * Xử lý khi xóa một cuộc họp khỏi danh sách.
     * @param holder ViewHolder của item được click.
     */
    private fun onMeetingDeleteClicked(holder: MeetingViewHolder) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        actionHandler?.invoke(Message2(getMeetingItem(holder.adapterPosition), "action_delete_meeting"))
    }

    /**
     * Định dạng timestamp thành chuỗi ngày tháng.
     * @param timestamp Thời gian gốc .
     * @return Chuỗi theo định dạng "dd/MM".
     */
    private fun formatDate(timestamp: Long): String = SimpleDateFormat("dd/MM", Locale.getDefault()).format(Date(timestamp))

    /**
     * Định dạng timestamp thành chuỗi thời gian.
     * @param timestamp Thời gian gốc.
     * @return Chuỗi giờ phút .
     */
    private fun formatTime(timestamp: Long): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(timestamp))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MeetingViewHolder).run {
            val meetingFullUiModel = getMeetingItem(position)
            with(itemView) {

                checkbox.isVisible = selectionMode || hideStatus

                // Checked state is read from selectedIds rather than isSelected, so a recycled
                // view matches the shared selection.
                checkbox.isChecked = meetingFullUiModel.id in selectedIds

                avatarView.setUserName(meetingFullUiModel.ownerName)
                avatarView.setAvatarUrl(meetingFullUiModel.ownerAvatarUrl)

                txtMeetingName.text = meetingFullUiModel.name

                // Ended meetings are drawn with a different name colour from active ones.
                when {
                    meetingFullUiModel.ended -> {
                        txtMeetingName.setTextColor(ContextCompat.getColor(context, R.color.NL500))
                    }
                    else -> {
                        txtMeetingName.setTextColor(ContextCompat.getColor(context, R.color.NL100))
                    }
                }

                if (hideStatus) {
                    ActivityUtils.hideView(txtStatus)
                } else {
                    txtStatus.text = resources.getString(R.string.created_format, meetingFullUiModel.ownerName)
                    ActivityUtils.showView(txtStatus)
                }

                txtDate.text = formatDate(meetingFullUiModel.startTime)
                txtTime.text = formatTime(meetingFullUiModel.startTime)

                // Ẩn hiện "End call" nếu là creator meeting
                if (!meetingFullUiModel.ended && meetingFullUiModel.isOwner) {
                    ActivityUtils.showView(menuEndCall)
                    ActivityUtils.hideView(menuDelete)
                } else {
                    ActivityUtils.hideView(menuEndCall)
                    ActivityUtils.showView(menuDelete)
                }

                // Ẩn đường phân cách nếu là item cuối cùng
                separator.visibility = if (adapterPosition == (itemCount - 1)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Cập nhật danh sách cuộc họp hiển thị.
     * @param meetings Danh sách cuộc họp mới.
     */
    fun setMeetings(meetings: List<MeetingItem>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not alter it.
        this.meetings.clear()
        this.meetings.addAll(meetings)

        // 1) Lấy danh sách id mới
        val newIds = this.meetings.map { it.id }.toHashSet()

        // 2) Xóa những selectedIds không còn tồn tại trong dữ liệu mới
        val iterator = selectedIds.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() !in newIds) iterator.remove()
        }

        // This fires even when nothing was pruned, so listeners always receive the count after a
        // reload.
        notifySelectionChanged()
        notifyDataSetChanged()
    }

    inner class MeetingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // After the shared selection changed as a whole (select all), the rows and the count follow it.
    fun updateSelection() {
        meetings.forEach { it.isSelected = it.id in selectedIds }
        notifySelectionChanged()
    }

    /**
     * Đánh dấu một cuộc họp trong danh sách là đã kết thúc.
     * @param position Vị trí của cuộc họp cần đánh dấu.
     */
    private fun markMeetingAsEnded(position: Int) {
        /**
         * Repeated clicks on an ended meeting change nothing and trigger no rebind.
         */
        val meeting = getMeetingItem(position)
        // Chỉ thực hiện nếu cuộc họp chưa kết thúc
        if (!meeting.ended) {
            // Thay thế item cũ bằng item mới đã được cập nhật trạng thái `ended = true`
            meetings[position] = meeting.copy(ended = true)
            notifyItemChanged(position)
        }
    }

    /**
     * Xóa một cuộc họp khỏi danh sách.
     * @param position Vị trí của cuộc họp cần xóa.
     */
    private fun removeMeetingAt(position: Int) {
        // Xóa cuộc họp khỏi danh sách và thông báo cho RecyclerView để cập nhật lại
        meetings.removeAt(position)
        // This is called after the removal, so later positions shift down by one.
        notifyItemRemoved(position)
    }

    /**
     * Lấy đối tượng MeetingItem tại một vị trí cụ thể trong danh sách.
     * @param position Vị trí của item.
     * @return Đối tượng MeetingItem.
     */
    private fun getMeetingItem(position: Int): MeetingItem = meetings[position]

    /**
     * Hàm mở rộng để chuyển đổi một View thành MeetingViewHolder.
     * @return MeetingViewHolder bọc View này.
     */
    private fun View.asMeeting(): MeetingViewHolder = MeetingViewHolder(this)


    /**
     * Đại diện đầy đủ thông tin và trạng thái cho một item cuộc họp trong UI.
     *
     * @property id ID unique của cuộc họp.
     * @property name Tên của cuộc họp.
     * @property startTime Thời gian bắt đầu (timestamp).
     * @property ownerName Tên của người tạo cuộc họp.
     * @property ownerId ID của người tạo cuộc họp.
     * @property ownerAvatarUrl URL ảnh đại diện của chủ phòng.
     * @property ended Trạng thái kết thúc của cuộc họp.
     * @property isOwner Cờ (flag) cho biết người dùng hiện tại có phải là chủ phòng không.
     * @property token Token của cuộc họp này.
     * @property isSelected Trạng thái được chọn của item trong danh sách (dùng cho tính năng chọn nhiều).
     */
    data class MeetingItem(
        val id: String,
        val name: String,
        val startTime: Long,
        val ownerName: String,
        val ownerId: String,
        val ownerAvatarUrl: String,
        val ended: Boolean,
        val isOwner: Boolean,
        val token: String,
        var isSelected: Boolean = false
    )

    companion object {

        val selectedIds = HashSet<String>()

        // The checkbox state is flipped first and then treated as the source of truth for both
        // isSelected and selectedIds.
        fun toggleSelection(adapter: MeetingListAdapter, v: View, meeting: MeetingItem) {
            // Đảo ngược trạng thái hiện tại của checkbox.
            v.checkbox.isChecked = !v.checkbox.isChecked
            meeting.isSelected = v.checkbox.isChecked

            if (v.checkbox.isChecked) {
                selectedIds.add(meeting.id)
            } else {
                selectedIds.remove(meeting.id)
            }
            // Thông báo rằng số lượng item đã chọn đã thay đổi.
            adapter.notifySelectionChanged()
        }
    }
}
