package ui.dialog.receiver

import android.content.DialogInterface
import androidx.recyclerview.widget.LinearLayoutManager
import d2.o.z
import kotlinx.android.synthetic.main.dialog_chat_receiver_picker.*
import app.dialog.AttachSheetDialogFragment
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingMainState.MeetingEvent
import app.meeting.viewmodel.MeetingViewModel
import app.ui.util.Message2
import app.ui.util.MessageHandler
import vn.com.vng.zavi.R

class ChatReceiverPickerDialog : AttachSheetDialogFragment(R.layout.dialog_chat_receiver_picker) {

  companion object {}

  private val viewModel: MeetingViewModel by lazy {
    i2.b0.y.b.f2.l.u1.a.f0(C0(), MeetingViewModel::class, null, null)
  }

  lateinit var adapter: ReceiverListAdapter

  override fun e0() {
    super.e0()
    viewModel.meetingStateLiveData.i(receiverObserver)
  }

  override fun onViewBound() {
    adapter = ReceiverListAdapter()
    rvReceivers.setHasFixedSize(true)
    rvReceivers.layoutManager = LinearLayoutManager(rvReceivers.context)
    rvReceivers.adapter = adapter
    // Clicks go to the fragment tagged "ChatFragment", and are dropped if it is absent or not a
    // MessageHandler.
    adapter.actionHandler = {
      val f = G().H("ChatFragment")
      if (f is MessageHandler) f.invoke(it)
    }

    // The same receiverObserver instance is passed in e0, so it must stay one shared field.
    viewModel.meetingStateLiveData.f(receiverObserver)
    // This asks ChatFragment for the receiver list once on bind; later requests come only from the
    // events handled below.
    sendUpdateAction()
  }

  private fun sendUpdateAction() {
    val f = G().H("ChatFragment")
    if (f is MessageHandler) f.invoke(Message2<Any>(null, "action_update_target"))
  }

  override fun onDismiss(di: DialogInterface) {
    super.onDismiss(di)
    // D falls back to an empty string, so the dismiss message never carries null there.
    val f = G().H("ChatFragment")
    (f as? MessageHandler?)?.invoke(Message2<Any>(null, "action_dismissing_dialog", D ?: ""))
  }

  private val receiverObserver = z<MeetingMainState> { event ->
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
