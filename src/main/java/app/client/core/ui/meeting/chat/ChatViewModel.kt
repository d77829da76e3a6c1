package app.client.core.ui.meeting.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.util.Consumable
import app.client.core.data.util.RequestBuilder
import app.client.core.domain.model.ChatMessageEntity
import app.model2.Result
import app.client.core.domain.usecase.GetCurrentUserUseCase
import app.auth.usecase.GetMessageRetryTimeoutMillisUseCase
import app.client.core.domain.usecase.chat.DownloadMessageUseCase
import app.chat.usecase.GetMessagesParam
import app.chat.usecase.GetMessagesUseCase
import app.client.core.domain.usecase.chat.UpdateChatOptionUseCase
import app.client.core.domain.usecase.meeting.CheckActionQueueUseCase
import app.client.core.domain.usecase.meeting.GetMeetingUsersUseCase
import app.meeting.usecase.SendMessageParam
import app.meeting.usecase.SendMessageUseCase
import app.client.core.domain.usecase.meeting.UpdateMeetingLatestActionIdParam
import app.client.core.domain.usecase.meeting.UpdateMeetingLatestActionIdUseCase
import app.meeting.usecase.UpdateMeetingLatestMsgIdParam
import app.client.core.domain.usecase.meeting.UpdateMeetingLatestMsgIdUseCase
import ui.dialog.receiver.ReceiverUiModel
import app.ui.base.BaseViewModel
import app.client.core.ui.meeting.chat.MeetingStates.ChatItem
import app.client.core.ui.meeting.chat.MeetingStates.ChatItem.ChatMessage
import app.client.core.ui.meeting.chat.MeetingStates.ChatItem.DateHeader
import app.client.core.ui.meeting.chat.MeetingStates.ChatItem.MessageStatus
import app.meeting.viewmodel.MeetingMainState
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.toReceiverUiModel
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class ChatViewModel(
    private val updateChatOption: UpdateChatOptionUseCase,
    private val sendMessage: SendMessageUseCase,
    private val getMessages: GetMessagesUseCase,
    private val downloadMessage: DownloadMessageUseCase,
    private val getMeetingUsers: GetMeetingUsersUseCase,
    private val getMessageRetryTimeoutMilis: GetMessageRetryTimeoutMillisUseCase,
    getCurrentUser: GetCurrentUserUseCase,
    private val updateMeetingLatestMsgId: UpdateMeetingLatestMsgIdUseCase,
    private val updateMeetingLatestActionId: UpdateMeetingLatestActionIdUseCase,
    private val checkActionQueue: CheckActionQueueUseCase
) : BaseViewModel() {

    lateinit var meetingStateLiveData: LiveData<MeetingMainState>
    private var isFetchingMessages: Boolean = false

    private var isSendingMessage: Boolean = false

    private val messageList: ArrayList<ChatItem> = ArrayList()

    private val _meetingInfoLiveData: MutableLiveData<CreateOrJoinMeetingUiModel> = MutableLiveData()
    /**
     * Null when the use case returns anything but Success, which makes the user id empty for
     * sends.
     */
    private val currentUser: User? = (getCurrentUser.invoke() as? Result.Success)?.data

    val messageInput = MutableLiveData<String>().apply { value = "" }

    private var pagingState = Pair(true, "") //<hasMore, scroll id>

    private var sendTimeoutMillis = 3 * 60 * 1000L

    // Items currently shown; on failure the last known list is kept in messageList
    private val getMessageItems: List<ChatItem>
        get() {
            return when (val result = messagesLiveData.value) {
                is Result.Success -> result.data
                is Result.Loading -> result.data ?: emptyList()
                is Result.Failure -> messageList
                else -> emptyList()
            }
        }

    private val pendingMessages: List<ChatMessage>
        get() = getMessageItems.filterIsInstance<ChatMessage>().filter { it.status == MessageStatus.SENDING }

    val eventLiveData = MutableLiveData<Consumable<ViewMode>>()
    val messagesLiveData = MutableLiveData<Result<List<ChatItem>>>()
    val sendResultLiveData = MutableLiveData<Consumable<Result<*>>>()

    val receiversLiveData = MutableLiveData<List<ReceiverUiModel>>().apply { value = emptyList() }

    private val userCache = HashMap<String, ChatMessage.Sender>()
    private val actionChannel = messageProcessingActor()
    private val refreshChannel = retryPendingMessageCoroutine()

    private sealed class MessageAction {
        data class ReceiveNewMessage(val newMessages: List<ChatItem>, val actionId: Int? = null) :
            MessageAction()

        data class ReplaceNewMessages(val newMessages: List<ChatItem>, val actionId: Int? = null) :
            MessageAction()

        // With id left at -1, removal matches on localId instead.
        data class RemoveMessage(
            val id: Int = -1,
            val localId: Long = 0L
        ) : MessageAction()
    }

    suspend fun fetchNewMessages(forceFetch: Boolean = false) {

        if (isFetchingMessages) {
            Timber.d("Is already in process of getting new message")
            return
        }

        // Once the server reports no more pages, no further fetch is made. The initial state
        // starts with an empty scroll id.
        if (pagingState.first.not()) {
            Timber.d("Not have more messages to get")
            return
        }

        // Loading carries the current items so getMessageItems keeps returning them during the
        // fetch.
        messagesLiveData.postValue(Result.Loading(getMessageItems))
        isFetchingMessages = true

        val fetchParam = GetMessagesParam(pagingState.second, _meetingInfoLiveData.value?.meeting?.id.orEmpty())

        val result = getMessages.invoke(fetchParam)

        when (result) {
            is Result.Success -> {
                // forceFetch replaces the whole list, dropping local SENDING and FAIL items too.
                publishMessages(result.data.messages.toTypedArray(), force = forceFetch)
                // The scroll id and hasMore from this page drive the next fetch.
                pagingState = Pair(result.data.hasMore, result.data.scrollId)

                isFetchingMessages = false
            }

            is Result.Failure -> {
                // Snapshot taken before Failure is posted, because getMessageItems then reads
                // messageList instead of the LiveData.
                messageList.clear()
                messageList.addAll(getMessageItems)

                messagesLiveData.postValue(Result.Failure(result.error))

                isFetchingMessages = false
            }

            else -> {
                isFetchingMessages = false
            }
        }
    }

    private suspend fun publishMessages(newMessages: Array<ChatMessageEntity>, force: Boolean = false) {

        // Snapshot so the cache is read consistently for the whole batch.
        val userCacheCopy = userCache.toMap()
        val newMessagesResult = newMessages.map { chatMsg ->
            val meetingId = _meetingInfoLiveData.value?.meeting?.id.orEmpty()
            val currentUserId = currentUser?.id.orEmpty()
            // Cached senders whose ids appear in the message's toIds.
            val userInfo = userCacheCopy.filter { chatMsg.toIds.contains(it.key) }.values.toList()
            chatMsg.toUiModel(meetingId, currentUserId, userInfo)
        }

        // The action id is taken from the last raw entity of the page, not from the mapped
        // messages.
        val nextActionId = newMessages.lastOrNull()?.actionId
        enqueueMessages(newMessagesResult.toTypedArray(), force, true, nextActionId)
    }

    private suspend fun enqueueMessages(newMessages: Array<ChatMessage>, isReplace: Boolean = false, updateActionId: Boolean = true, nextActionId:Int? = null) {
        if (updateActionId) newMessages.lastOrNull()?.also {
            syncLatestMsgId(it.id)
        }

        this.actionChannel.send(
            if (!isReplace)
                MessageAction.ReceiveNewMessage(newMessages.toList(), nextActionId)
            else
                MessageAction.ReplaceNewMessages(newMessages.toList(), nextActionId)
        )
    }

    /**
     * Serializes all list changes. Each action reads the current items, applies its change and
     * publishes the result before the next action is taken.
     */
    private fun messageProcessingActor() = scope.actor<MessageAction> {
        for (action in channel) {
            val messageItems = getMessageItems.toMutableList()
            when (action) {

                is MessageAction.ReceiveNewMessage -> {
                    var someMessageFromPeer: Boolean = false
                    action.newMessages.filterIsInstance<ChatMessage>().forEach { m ->
                        val sameMsgIndex = messageItems.indexOfFirst {
                            // A server message (id above zero) replaces an item with the same id,
                            // or a non-sending item with the same localId. A local echo with id 0
                            // matches only on a non-zero equal localId.
                            it is ChatMessage && if (m.id > 0) {
                                it.id == m.id || (it.status != MessageStatus.SENDING && m.localId == it.localId)
                            } else {
                                m.localId != 0L && m.localId == it.localId
                            }
                        }

                        if (sameMsgIndex == -1) messageItems.add(m)
                        else messageItems[sameMsgIndex] = m

                        // Only non-SENDING messages count. A local echo alone never advances the
                        // latest action id.
                        someMessageFromPeer = someMessageFromPeer || m.status != MessageStatus.SENDING
                    }

                    if (someMessageFromPeer) {
                        action.actionId?.let { this@ChatViewModel.syncLatestActionId(it) }
                    }
                }

                is MessageAction.RemoveMessage -> {
                    if (action.id != -1) {
                        messageItems.removeAll { it is ChatMessage && it.id == action.id }
                    } else {
                        messageItems.removeAll { it is ChatMessage && it.localId == action.localId }
                    }
                }

                is MessageAction.ReplaceNewMessages -> {
                    // A replace drops every item, including local echoes not yet confirmed.
                    messageItems.clear()
                    messageItems.addAll(action.newMessages)
                }
            }
            // The value is set synchronously, so the next action's getMessageItems read sees this
            // result.
            messagesLiveData.value = Result.Success(buildMessageList(messageItems))
        }
    }

    private fun buildMessageList(msgs: List<ChatItem>): List<ChatItem> {

        val chatMessages = msgs.filterIsInstance<ChatMessage>()

        val confirmedMessages = chatMessages
            .filter { it.localId == 0L }
            .distinctBy { it.id }

        // Descending sort before distinctBy keeps the newest copy of each localId, so a FAIL or
        // resent copy wins over an older one.
        val unconfirmedMessages = chatMessages
            .filter { it.localId != 0L }
            .sortedByDescending { it.timestamp }
            .distinctBy { it.localId }


        // The confirmed and unconfirmed lists are merged back into one ascending timeline.
        val messageListCopy = (confirmedMessages + unconfirmedMessages)
            .sortedBy { it.timestamp }
            .toMutableList()


        // A date header follows the last message of each day
        val messageWithDateSeparator = mutableListOf<ChatItem>().apply {
            // Messages at day 1 10:00 and 11:00, then day 2 09:00, give [m1, m2, Header(day 1),
            // m3, Header(day 2)]. Days are compared by DAY_OF_YEAR and YEAR in the default time
            // zone.
            for (i in 0 until messageListCopy.size) {
                val msg = messageListCopy[i]
                add(msg)
                if (i == messageListCopy.lastIndex) {
                    add(DateHeader(msg.timestamp))
                } else {
                    val nextMsg = messageListCopy[i + 1]
                    val calendar1 = Calendar.getInstance()
                    val calendar2 = Calendar.getInstance()
                    calendar1.time = Date(nextMsg.timestamp)
                    calendar2.time = Date(msg.timestamp)
                    val isSameDate =
                        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) && calendar1.get(
                            Calendar.YEAR
                        ) == calendar2.get(Calendar.YEAR)
                    if (isSameDate.not()) {
                        add(DateHeader(msg.timestamp))
                    }
                }
            }
        }


        // Sender and receiver names come from userCache when it holds a non-empty name, and
        // otherwise keep the name already on the message.
        return messageWithDateSeparator.map {
            if (it is ChatMessage) {
                val users = userCache.toMap()
                val senderName = users[it.sender.id]?.name.orEmpty()
                val receivers = it.receivers.map { receiver ->
                    receiver.copy(name = users[receiver.id]?.name.orEmpty().takeIf { name -> name.isNotEmpty() } ?: receiver.name) }
                it.copy(
                    sender = it.sender.copy(name = senderName.takeIf { name -> name.isNotEmpty() } ?: it.sender.name),
                    receivers = receivers
                )
            } else {
                it
            }
        }
    }

    private fun sendMessageLaunch(
        messageId: String,
        localId: String,
        content: String,
        pureContent: String,
        customId: String
    ) = scope.launch {

        if (content.isEmpty()) return@launch

        // Empty content and overlapping sends are ignored.
        if (isSendingMessage) {
            Timber.d("[Send chat message] Is already in process of sending new message")
            return@launch
        }

        // Ids of the selected receivers, empty when nothing is selected.
        val receivers = receiversLiveData.value?.filter { it.isSelected }?.map { it.userId } ?: emptyList()
        val receiversUser = receiversLiveData.value
            ?.filter { it.isSelected }
            ?.map {
                ChatMessage.Sender(id = it.userId, name = it.name)
            } ?: emptyList()

        isSendingMessage = true
        // This one value serves as the echo's localId and timestamp and is passed to the send
        // param, tying the echo to the send.
        val fakeTimestamp = System.currentTimeMillis()
        val msg = ChatMessage(
            id = 0,
            localId = fakeTimestamp,
            content = content,
            sender = ChatMessage.Sender(id = currentUser?.id ?: "", name = ""),
            receivers = receiversUser,
            timestamp = fakeTimestamp,
            status = MessageStatus.SENDING
        )
        // The echo has id 0, so the latest message id must not be synced from it.
        enqueueMessages(arrayOf(msg), updateActionId = false)

        sendChatMessage(
            content = content,
            receivers = receivers,
            timestamp = fakeTimestamp
        )
        // Cleared only after all send attempts return. Sends requested meanwhile are dropped, not
        // queued.
        isSendingMessage = false
    }

    fun updateMeetingInfo(): Job = viewModelScope.launch {
        meetingStateLiveData.value?.meetingInfo?.let {
            _meetingInfoLiveData.value = it
        }
        updateReceivers()
    }

    fun launchMessageSync(): Job = viewModelScope.launch {
        fetchNewMessages()
    }

    // On each refresh signal: watch pending messages for timeout, then refresh meeting info and messages
    private fun retryPendingMessageCoroutine() =
        scope.actor<Unit> {
            for (data in channel) {
                // A timeout watcher is launched for every message still SENDING each time a
                // refresh signal arrives.
                pendingMessages.forEach {
                    viewModelScope.launch {
                        checkMessageSendTimeout(it.localId)
                    }
                }

                // Join so the meeting id is refreshed before the fetch that reads it.
                updateMeetingInfo().join()
                launchMessageSync()
            }
        }

    private suspend fun checkMessageSendTimeout(localId: Long) {
        // Polls every 5 s while the message is still SENDING and younger than sendTimeoutMillis (3
        // min = 180000 ms). The loop stops early once the message is gone or its status changed.
        delay(5000L)
        while (true) {
            Timber.d("[Send chat message] Wait for arrival of message with localId: $localId")
            val pendingMsg = getMessageItems.filterIsInstance<ChatMessage>().firstOrNull { it.localId == localId }
            if (pendingMsg != null && pendingMsg.status == MessageStatus.SENDING && (System.currentTimeMillis() - pendingMsg.timestamp) <= sendTimeoutMillis) {
                delay(5000L)
                continue
            } else {
                break
            }
        }

        // Still SENDING after the wait means timed out. The FAIL copy carries the same localId, so
        // the actor replaces the echo instead of adding one.
        getMessageItems.filterIsInstance<ChatMessage>().firstOrNull { it.localId == localId }?.takeIf { it.status == MessageStatus.SENDING }
            ?.also {

                Timber.d("[Send chat message] Send message fail, show on UI")

                actionChannel.send(MessageAction.ReceiveNewMessage(listOf(it.copy(status = MessageStatus.FAIL))))
            }
            ?: Timber.d("[Send chat message] Message with localId $localId has arrived")
    }

    // Sends over the meeting socket, retrying up to three times
    private suspend fun sendChatMessage(
        content: String,
        receivers: List<String>,
        timestamp: Long
    ) {
        val param = SendMessageParam(2, content, receivers, timestamp)
        var sendResult: Result<*>? = null
        var retry = 0
        // Up to 4 attempts (first send plus three retries) with no pause between them. A missing
        // socket client still counts as a failed attempt.
        do {
            if (retry != 0) {
                Timber.d("[Send chat message] Send chat message $timestamp fail, cause: ${(sendResult as? Result.Failure)?.error}, resend")
            }
            val socketClient = sendMessage.repository.socketClient
            sendResult = if (socketClient != null) {
                val request = RequestBuilder.createRequest(socketClient.sessionId, "", socketClient.nextSequence())
                request.put("roomId", socketClient.meetingInfo.roomId)
                request.put("toIds", JSONArray(param.receivers))
                val msg = JSONObject()
                msg.put("msgType", param.type)
                msg.put("clientMsgId", param.clientMsgId)
                val data = JSONObject()
                data.put("text", param.content)
                msg.put("data", data)
                request.put("msg", msg)
                socketClient.sendRequest(RequestBuilder.encode(socketClient.secretKey(), request.toString(), true), 552, 0)
            } else {
                Result.Failure()
            }
            retry++
        } while (sendResult !is Result.Success && retry < 4)
    }

    private suspend fun syncLatestMsgId(latestMsgId: Int) {
        // Nothing is stored before meeting info is loaded. Guests and an unknown user skip the
        // persisted update but the in-memory copy still changes.
        val meetingInfo = _meetingInfoLiveData.value ?: return
        if (currentUser != null && !currentUser.isGuest) {
            updateMeetingLatestMsgId.invoke(UpdateMeetingLatestMsgIdParam(meetingInfo.meeting.id, latestMsgId, currentUser.id))

        }
        // LiveData.setValue must run on the main thread.
        _meetingInfoLiveData.value = meetingInfo.copy(
            meeting = meetingInfo.meeting.copy(latestMsgId = latestMsgId)
        )
    }


    private suspend fun syncLatestActionId(actionId: Int) {
        val meetingInfo = _meetingInfoLiveData.value ?: return
        if (currentUser != null && !currentUser.isGuest) {
            updateMeetingLatestActionId.invoke(UpdateMeetingLatestActionIdParam(meetingInfo.meeting.id, actionId, currentUser.id))
        }
        // Called from the processing actor, so the LiveData write is moved to the main dispatcher.
        withContext(Dispatchers.Main) {
            _meetingInfoLiveData.value = meetingInfo.copy(
                meeting = meetingInfo.meeting.copy(latestActionId = actionId)
            )
        }
    }

    fun setMessageInput(content:String?) {
        val content = content ?: ""
        // Skips an unchanged value so observers are not notified again with the same text.
        if (this.messageInput.value == content) return
        this.messageInput.value = content
    }

    fun selectReceiver(receiver: ReceiverUiModel) {
        // Single selection: every selected entry is cleared first. Tapping the entry already
        // selected leaves none selected.
        receiversLiveData.value = receiversLiveData.value?.map {
            when {
                it.isSelected -> it.copy(isSelected = false)
                it.id == receiver.id -> it.copy(isSelected = true)
                else -> it
            }
        } ?: emptyList()
    }

    companion object {
    }

    private fun updateReceivers() {
        val receivers = receiversLiveData.value?.filter { it.isSelected }
        val currentMembers = meetingStateLiveData.value?.membersState?.listMembers.orEmpty()
        // The earlier pick survives only if that user is still a member. Otherwise it is null and
        // "Everyone" is marked selected.
        val previousSelectedId = receivers?.firstOrNull()?.userId.orEmpty().takeIf { it.isNotEmpty() && currentMembers.any { m -> m.userId == it } }
        receiversLiveData.value = run {
            val meetingInfo = _meetingInfoLiveData.value
            // The owner may address everyone or any other member. Otherwise allowParticipantChat
            // chooses the list, and any other value gives no receivers.
            if (meetingInfo?.meeting?.ownerId != null && currentUser?.id == meetingInfo.meeting.ownerId) {
                val receivers = mutableListOf<ReceiverUiModel>()
                receivers.add(ReceiverUiModel(false, "Everyone", -1, "", "", previousSelectedId == null))
                receivers.addAll(currentMembers.map { it.toReceiverUiModel(it.userId == previousSelectedId) }.filter { it.userId != currentUser?.id })
                receivers
            } else {
                when (_meetingInfoLiveData.value?.meeting?.allowParticipantChat) {
                    0 -> {
                        val receivers = mutableListOf<ReceiverUiModel>()
                        receivers.add(ReceiverUiModel(false, "Everyone", -1, "", "", previousSelectedId == null))
                        receivers.addAll(currentMembers.map { it.toReceiverUiModel(it.userId == previousSelectedId) }.filter { it.userId != currentUser?.id })
                        receivers
                    }
                    1 -> {
                        listOf(
                            ReceiverUiModel(false, "Everyone", -1, "", "", true)
                        )
                    }
                    2 -> {
                        // Only owners are offered, each preselected.
                        currentMembers.filter  { it.isOwner }.map { it.toReceiverUiModel(true) }
                    }
                    else -> emptyList()
                }
            }
        }
    }
}
