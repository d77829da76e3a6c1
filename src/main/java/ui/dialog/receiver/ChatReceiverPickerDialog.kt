package ui.dialog.receiver

import android.content.DialogInterface
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.dialog_chat_receiver_picker.*
import app.dialog.AttachSheetDialogFragment
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingMainState.MeetingEvent
import app.meeting.viewmodel.MeetingViewModel
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.util.ActivityUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import vn.com.vng.zavi.R

class ChatReceiverPickerDialog : AttachSheetDialogFragment(R.layout.dialog_chat_receiver_picker) {

  companion object {}

  // The picker is the chat's child, and the chat the call screen's, which holds the meeting.
  private val viewModel: MeetingViewModel by lazy {
    requireParentFragment().requireParentFragment().getViewModel(MeetingViewModel::class)
  }

  lateinit var adapter: ReceiverListAdapter

  /**
   * Set while the picker is paused; the chat's receivers observer leaves it alone then.
   */
  var paused = false

  override fun onPause() {
    super.onPause()
    paused = true
  }

  override fun onResume() {
    super.onResume()
    paused = false
  }

  override fun onDestroyView() {
    super.onDestroyView()
    viewModel.meetingStateLiveData.removeObserver(receiverObserver)
  }

  // The chat screen is a sibling of the picker's parent list: it sits in the call screen's
  // fragments under the tag "ChatFragment".
  private fun chatFragment() = requireParentFragment().parentFragmentManager.findFragmentByTag("ChatFragment")

  override fun onViewBound() {
    adapter = ReceiverListAdapter()
    rvReceivers.setHasFixedSize(true)
    rvReceivers.layoutManager = LinearLayoutManager(rvReceivers.context)
    rvReceivers.adapter = adapter
    // Clicks go to the fragment tagged "ChatFragment", and are dropped if it is absent or not a
    // MessageHandler.
    adapter.actionHandler = {
      val f = chatFragment()
      if (f is MessageHandler) f.invoke(it)
    }

    // The same receiverObserver instance is removed in onDestroyView, so it must stay one shared field.
    viewModel.meetingStateLiveData.observeForever(receiverObserver)
    // This asks ChatFragment for the receiver list once on bind; later requests come only from the
    // events handled below.
    sendUpdateAction()
  }

  private fun sendUpdateAction() {
    ActivityUtils.sendMessage(chatFragment(), Message2(null, "action_update_target"))
  }

  override fun onDismiss(di: DialogInterface) {
    super.onDismiss(di)
    // The tag falls back to an empty string, so the dismiss message never carries null there.
    ActivityUtils.sendMessage(chatFragment(), Message2(null, "action_dismissing_dialog", tag ?: ""))
  }

  private val receiverObserver = Observer<MeetingMainState> { event ->
    when (event.event) {
      // Only peer joins, leaves and kicks, or a host change, trigger a refresh.
      MeetingEvent.HOST_KICK_PEER,
      MeetingEvent.PARTNER_LEAVE_CALL,
      MeetingEvent.PARTNER_JOIN_CALL,
      MeetingEvent.CURRENT_HOST_CHANGED -> sendUpdateAction()
      else -> {}
    }
  }

}
