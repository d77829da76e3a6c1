/*
 * Decides whether the current user may send to the selected receivers, using the meeting owner,
 * the participant-chat setting and the live member list. Any result other than OK is posted as a
 * one-shot event on the main dispatcher, and nothing is sent. On OK the message is enqueued
 * locally as SENDING with an ordered timestamp, the input is cleared on the main dispatcher, and
 * then sending and the timeout check run with the same local id.
 */
package app.chat

import app.chat.ActionResult as SendCheckResult
import app.client.core.ui.meeting.chat.ChatViewModel
import app.ui.util.Consumable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendMessageCoroutine(
  val viewModel: ChatViewModel,
  private val meetingId: String,
  private val content: String,
  private val senderId: String,
  private val senderName: String,
  private val senderAvatar: String
) {
  suspend fun run() {
    // Receivers with memberId -1 are dropped; a missing value gives an empty list, which takes the
    // separate no-receiver branches below.
    val receivers = viewModel.receiversLiveData.value
        ?.filter { it.isSelected && it.memberId != -1 }
        ?: emptyList()
    // Carries the final result into the notice posted on the main dispatcher.
    val checkResult = Ref.ObjectRef<SendCheckResult>()
    // Kept only when the owner picks a receiver missing from the member list.
    var result = SendCheckResult.TARGET_LEFT
    // Decide whether the current user may send to the selected receivers.
    if (viewModel.currentUser?.id == viewModel.meetingInfoLiveData.value?.meeting?.ownerId) {
      if (receivers.isNotEmpty()) {
        // Only the first selected receiver is looked up.
        val participant = viewModel.meetingStateLiveData.value?.data?.listMembers
            ?.firstOrNull { it.userId == receivers[0].userId }
        if (participant != null) {
          result = SendCheckResult.OK
        }
      } else {
        result = SendCheckResult.OK
      }
    } else {
      // Stays FAILED unless a branch below replaces it; for example, setting 1 with a receiver
      // selected, or any other setting value, ends FAILED.
      var participantResult = SendCheckResult.FAILED
      val allowParticipantChat = viewModel.meetingInfoLiveData.value?.meeting?.allowParticipantChat
      if (allowParticipantChat == 0) {
        if (receivers.isNotEmpty()) {
          val participant = viewModel.meetingStateLiveData.value?.data?.listMembers
              ?.firstOrNull { it.userId == receivers[0].userId }
          participantResult = if (participant == null) SendCheckResult.TARGET_LEFT else SendCheckResult.OK
        } else {
          participantResult = SendCheckResult.OK
        }
      } else if (allowParticipantChat == 1) {
        if (receivers.isEmpty()) {
          participantResult = SendCheckResult.OK
        }
      } else if (allowParticipantChat == 2 && receivers.isNotEmpty()) {
        // The lookup finds any owner in the member list, not the chosen receiver itself.
        if (receivers.all { it.isOwner }) {
          val host = viewModel.meetingStateLiveData.value?.data?.listMembers
              ?.firstOrNull { it.isOwner }
          participantResult = if (host == null) SendCheckResult.TARGET_LEFT else SendCheckResult.OK
        }
      }
      result = participantResult
    }
    checkResult.element = result
    // For example, TARGET_LEFT is posted as a Consumable, and the method returns before anything
    // is enqueued.
    if (result != SendCheckResult.OK) {
      withContext(Dispatchers.Main) {
        viewModel.eventLiveData.value = Consumable(checkResult.element)
      }
      return
    }

    val messages = viewModel.loadMessageItems().filterIsInstance<MessageAdapter.MessageItem.TextMessage>()
    // If the last text message has timeStamp 1000 and the clock reads 990, time becomes 1001; with
    // a clock of 1005 it stays 1005.
    val currentTimeMillis = System.currentTimeMillis()
    // Keep the new message after the last one even if the clock is behind.
    val time = if (messages.isNotEmpty() && messages.last().timeStamp >= currentTimeMillis) messages.last().timeStamp + 1L
        else currentTimeMillis
    // The receivers are read and filtered again from the current live data value.
    val selectedReceivers = viewModel.receiversLiveData.value
        ?.filter { it.isSelected && it.memberId != -1 }
        ?: emptyList()
    val sender = MessageAdapter.MessageItem.TextMessage.UserInfo(senderId, senderName, senderAvatar)
    val message = MessageAdapter.MessageItem.TextMessage(-1, time, meetingId, sender, content, time,
        MessageAdapter.MessageItem.MessageStatus.SENDING,
        selectedReceivers.map { MessageAdapter.MessageItem.TextMessage.UserInfo(it.userId, it.name, it.avatar) }, true)
    // The message shows as SENDING before the send call; checkMessageSendTimeout finds it by localId,
    // which equals time.
    viewModel.enqueueMessages(arrayOf(message), updateActionId = false)
    withContext(Dispatchers.Main) {
      ClearChatInputAction(this@SendMessageCoroutine).run()
    }
    // Receivers are sent by userId, and localId ties this send to the timeout check after it.
    viewModel.sendChatMessage(content, receivers.map { it.userId }, message.localId)
    viewModel.checkMessageSendTimeout(message.localId)
  }
}
