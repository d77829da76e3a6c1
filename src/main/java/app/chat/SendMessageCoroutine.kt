package app.chat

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
  /**
   * Checks permission first; on any result other than OK it shows the notice on the main
   * dispatcher and sends nothing.
   */
  suspend fun run() {
    // Only selected receivers whose index is not -1 count; an empty list means no receiver is
    // selected.
    val receivers = viewModel.receiversLiveData.value
        ?.filter { it.isSelected && it.index != -1 }
        ?: emptyList()
    // Carries the final result into SendBlockedNotice.
    val checkResult = Ref.ObjectRef<SendCheckResult>()
    var result = SendCheckResult.TARGET_LEFT
    // Decide whether the current user may send to the selected receivers.
    if (viewModel.user?.id == viewModel.meetingLiveData.value?.meeting?.ownerId) {
      if (receivers.isNotEmpty()) {
        val participant = viewModel.meetingStateLiveData.value?.session?.participants
            ?.firstOrNull { it.userId == receivers[0].userId }
        if (participant != null) {
          result = SendCheckResult.OK
        }
      } else {
        result = SendCheckResult.OK
      }
    } else {
      // For non-owners, 0 passes if nothing is selected or the first receiver is still in the
      // session; 1 passes only with nothing selected; 2 needs an all-host selection and a host
      // present; any other value stays FAILED.
      var participantResult = SendCheckResult.FAILED
      val allowParticipantChat = viewModel.meetingLiveData.value?.meeting?.allowParticipantChat
      if (allowParticipantChat == 0) {
        if (receivers.isNotEmpty()) {
          val participant = viewModel.meetingStateLiveData.value?.session?.participants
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
        if (receivers.all { it.isHost }) {
          val host = viewModel.meetingStateLiveData.value?.session?.participants
              ?.firstOrNull { it.isHost }
          participantResult = if (host == null) SendCheckResult.TARGET_LEFT else SendCheckResult.OK
        }
      }
      result = participantResult
    }
    checkResult.element = result
    if (result != SendCheckResult.OK) {
      withContext(Dispatchers.Main) {
        SendBlockedNotice(this@SendMessageCoroutine, checkResult).run()
      }
      return
    }

    val messages = viewModel.currentMessages()
    // Example: last message at 1000 and clock at 990 gives time 1001.
    val currentTimeMillis = System.currentTimeMillis()
    // Keep the new message after the last one even if the clock is behind.
    val time = if (messages.isNotEmpty() && messages.last().time >= currentTimeMillis) messages.last().time + 1L
        else currentTimeMillis
    val selectedReceivers = viewModel.receiversLiveData.value
        ?.filter { it.isSelected && it.index != -1 }
        ?: emptyList()
    val sender = MeetingStates.Message.Text.Person(senderId, senderName, senderAvatar)
    val message = MeetingStates.Message.Text(-1, time, content, sender, meetingId, time,
        MeetingStates.Message.Status.SENDING,
        selectedReceivers.map { MeetingStates.Message.Text.Person(it.userId, it.name, it.avatar) }, true)
    // The message shows as SENDING before the send call; updateMessageState finds it by createdAt,
    // which equals time.
    viewModel.chatEvents.j(ChatViewModel.ChatEvent.MessagesAdded(listOf(message)))
    withContext(Dispatchers.Main) {
      ClearChatInputAction(this@SendMessageCoroutine).run()
    }
    viewModel.invokeSendTextMessage(meetingId, receivers.map { it.userId }, message.createdAt)
    viewModel.updateMessageState(message.createdAt)
  }
}
