/*
 * Updates the chat screen and any open receiver picker whenever the receiver list changes. When
 * meeting info is present, the first selected receiver's name becomes the target label. With no
 * selection, the target is disabled, sending is blocked and the picker is dismissed. The picker,
 * found by its tag, then takes the new list through a DiffUtil diff unless it is paused or
 * dismissing.
 */
package app.chat

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import ui.dialog.receiver.ChatReceiverPickerDialog
import ui.dialog.receiver.ReceiverDiffCallback
import ui.dialog.receiver.ReceiverUiModel
import com.ralravel.zavi.ui.screen.chat.ChatFragment
import kotlinx.android.synthetic.main.dialog_chat_receiver_picker.*
import kotlinx.android.synthetic.main.fragment_chat.*

class ReceiversObserver(private val chatFragment: ChatFragment) : Observer<List<ReceiverUiModel>> {

    override fun onChanged(t: List<ReceiverUiModel>) {
        val receiverPickerDialog =
            chatFragment.childFragmentManager.findFragmentByTag("receiver_picker") as? ChatReceiverPickerDialog
        val meeting = chatFragment.viewModel.meetingInfoLiveData.value?.meeting
        if (meeting != null) {
            meeting.allowParticipantChat
            val selectedReceivers = t.filter(ReceiverUiModel::isSelected)
            val hasSelectedReceiver = selectedReceivers.isNotEmpty()
            if (hasSelectedReceiver) {
                chatFragment.txtTarget.text = selectedReceivers[0].name
                chatFragment.txtTarget.isEnabled = true
                // A selected receiver alone isn't enough: empty input still keeps the send button
                // off.
                chatFragment.btnSendMessage.isEnabled = !chatFragment.viewModel.messageInput.value.isNullOrEmpty()
            } else {
                chatFragment.txtTarget.text = "Unable to send"
                chatFragment.txtTarget.isEnabled = false
                chatFragment.btnSendMessage.isEnabled = false
                receiverPickerDialog?.dismiss()
            }
        }

        if (receiverPickerDialog != null && !receiverPickerDialog.paused && !receiverPickerDialog.attributes.dismissing) {
            val adapter = receiverPickerDialog.adapter

            val receiverDiffResult =
                DiffUtil.calculateDiff(ReceiverDiffCallback(oldItems = adapter.items.toMutableList(), newItems = t))
            adapter.items.apply {
                clear()
                addAll(t)
            }
            receiverDiffResult.dispatchUpdatesTo(adapter)
            receiverPickerDialog.refreshContent()
            receiverPickerDialog.rvReceivers.requestLayout()
        }
    }
}
