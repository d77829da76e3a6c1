/*
 * Holds the state of a meeting's chat screen as LiveData: the shown message list, the composer
 * text, the receiver choices and the current meeting info. Every change to the message list
 * travels as a MessageAction through one actor. The actor merges the change into the current
 * items, rebuilds them with buildMessageList and publishes a Result.Success. Fetched pages and
 * socket messages become UI models in publishMessages and are queued by enqueueMessages. A locally
 * sent message is queued first as a SENDING echo, and checkMessageSendTimeout watches it until it
 * is replaced or marked FAIL. meetingStateLiveData must be assigned before updateMeetingInfo or
 * updateReceivers runs, and larger flows are handed to app.chat helpers that receive this
 * instance.
 */
package app.client.core.ui.meeting.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.util.Consumable
import app.network.util.ApiRequestUtils
import app.meeting.model.ChatMessage as ChatMessageEntity
import app.model2.Result
import app.auth.usecase.CurrentUserProvider
import app.auth.usecase.GetMessageRetryTimeoutMillisUseCase
import app.client.core.domain.usecase.chat.DownloadMessageUseCase
import app.chat.ActionResult
import app.chat.AuthenticationSuccessCoroutine
import app.chat.AutoRetryPendingMessageCoroutine
import app.chat.DeleteMessageCoroutine
import app.chat.DownloadMessageCoroutine
import app.chat.InitChatCoroutine
import app.chat.ReceiveChatMessagesCoroutine
import app.chat.RefreshListMessageCoroutine
import app.chat.RestoreTextMessagesCoroutine
import app.chat.RetryMessageCoroutine
import app.chat.SendMessageCoroutine
import app.chat.UpdateOptionCoroutine
import app.chat.usecase.GetMessagesParam
import app.chat.usecase.GetMessagesUseCase
import app.chat.usecase.CurrentMeetingUseCase
import app.meeting.usecase.InMeetingActionUseCase
import app.meeting.usecase.InMeetingRepositoryUseCase
import app.meeting.usecase.SendMessageParam
import app.meeting.usecase.SendMessageUseCase
import app.meeting.usecase.UpdateActionParam
import app.meeting.usecase.UpdateLatestMsgIdUseCase
import app.meeting.usecase.UpdateMeetingLatestMsgIdParam
import app.meeting.usecase.UpdateMeetingLatestMsgId
import ui.dialog.receiver.ReceiverUiModel
import app.ui.base.BaseViewModel
import app.chat.MessageAdapter.MessageItem as ChatItem
import app.chat.MessageAdapter.MessageItem.TextMessage as ChatMessage
import app.chat.MessageAdapter.MessageItem.DateTimeMileStone as DateHeader
import app.chat.MessageAdapter.MessageItem.MessageStatus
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

/**
 * Field initializers run in declaration order, so messagesLiveData exists before actionChannel and
 * refreshChannel start their actors, which read it.
 */
class ChatViewModel(
    val currentMeetingUseCase: CurrentMeetingUseCase,
    private val sendMessage: SendMessageUseCase,
    private val getMessages: GetMessagesUseCase,
    val downloadMessageUseCase: DownloadMessageUseCase,
    val getMeetingUsersUseCase: InMeetingRepositoryUseCase,
    val messageRetryTimeoutUseCase: GetMessageRetryTimeoutMillisUseCase,
    getCurrentUser: CurrentUserProvider,
    private val updateMeetingLatestMsgId: UpdateMeetingLatestMsgId,
    private val updateMeetingLatestActionId: UpdateLatestMsgIdUseCase,
    val meetingActionUseCase: InMeetingActionUseCase
) : BaseViewModel() {

    /**
     * lateinit: reading it in updateMeetingInfo or updateReceivers before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meetingStateLiveData: LiveData<MeetingMainState>
    /**
     * Keeps fetchNewMessages calls from overlapping; it is set before the suspending request and
     * cleared in each result branch.
     */
    private var isFetchingMessages: Boolean = false

    /**
     * While a send and its retries are running, further sendMessageLaunch calls return without
     * queuing an echo.
     */
    private var isSendingMessage: Boolean = false

    /**
     * Set once the chat is set up (users and the first page loaded); a reconnect without an action
     * id to resume from clears it so the history loads again.
     */
    var isMessageLoaded: Boolean = false

    /**
     * Snapshot taken when a fetch fails, so getMessageItems can still return the list while
     * messagesLiveData holds a Failure.
     */
    private val messageList: ArrayList<ChatItem> = ArrayList()

    private val _meetingInfoLiveData: MutableLiveData<CreateOrJoinMeetingUiModel> = MutableLiveData()
    // The chat screen and its helpers read and set the meeting through this.
    val meetingInfoLiveData: MutableLiveData<CreateOrJoinMeetingUiModel> get() = _meetingInfoLiveData
    /**
     * Resolved once at construction; any result other than Result.Success leaves it null, and a
     * null or guest user skips the server-side id updates.
     */
    val currentUser: User? = (getCurrentUser.getCurrentUser() as? Result.Success)?.data

    /**
     * Starts as an empty string; setMessageInput skips identical text, so observers are not
     * notified twice.
     */
    val messageInput = MutableLiveData<String>().apply { value = "" }

    /**
     * Starts as (true, "") so the first fetch is allowed; once a page reports hasMore false,
     * fetchNewMessages returns early until the pair is reset.
     */
    var pagingState = Pair(true, "") //<hasMore, scroll id>

    /**
     * 3 * 60 * 1000 = 180000 ms; checkMessageSendTimeout keeps a SENDING echo pending until its
     * age exceeds this.
     */
    var sendTimeoutMillis = 3 * 60 * 1000L

    // Items currently shown; on failure the last known list is kept in messageList
    private val getMessageItems: List<ChatItem>
        get() {
            // Loading falls back to prevData so the list stays filled during a fetch; before any
            // value is set, the value is null and the else branch gives an empty list.
            return when (val result = messagesLiveData.value) {
                is Result.Success -> result.data
                is Result.Loading -> result.prevData ?: emptyList()
                is Result.Failure -> messageList
                else -> emptyList()
            }
        }

    /**
     * Recomputed on each read: the local echoes that no server copy has replaced yet.
     */
    private val pendingMessages: List<ChatMessage>
        get() = getMessageItems.filterIsInstance<ChatMessage>().filter { it.status == MessageStatus.SENDING }

    val eventLiveData = MutableLiveData<Consumable<ActionResult>>()
    /**
     * In this class, fetchNewMessages posts Loading and Failure, and the actor sets every Success.
     */
    val messagesLiveData = MutableLiveData<Result<List<ChatItem>>>()
    val sendResultLiveData = MutableLiveData<Consumable<Result<*>>>()

    /**
     * Rebuilt by updateReceivers and selectReceiver; sendMessageLaunch reads the selected entries
     * as the message's recipients.
     */
    val receiversLiveData = MutableLiveData<List<ReceiverUiModel>>().apply { value = emptyList() }

    /**
     * Keyed by user id; publishMessages and buildMessageList each read a toMap copy.
     */
    val userCache = HashMap<String, ChatMessage.UserInfo>()
    /**
     * The actor takes one action at a time, so its read-modify-write of the list never runs twice
     * at once.
     */
    val actionChannel = messageProcessingActor()
    /**
     * Each Unit sent here starts one pass of timeout watchers, followed by a meeting-info and
     * message refresh.
     */
    val refreshChannel = retryPendingMessageCoroutine()

    sealed class MessageAction {
        // Merged by id or localId; actionId is stored only if at least one merged message is not
        // SENDING.
        data class ReceiveNewMessage(val newMessages: List<ChatItem>, val actionId: Int? = null) :
            MessageAction()

        data class ReplaceNewMessages(val newMessages: List<ChatItem>, val actionId: Int? = null) :
            MessageAction()

        // When id is left at -1 the item is removed by localId instead.
        data class RemoveMessage(
            val id: Int = -1,
            val localId: Long = 0L
        ) : MessageAction()
    }

    /**
     * Loads the page named by pagingState's scroll id and hands it to publishMessages; forceFetch
     * becomes the replace flag, so a forced fetch swaps the whole list instead of merging.
     */
    suspend fun fetchNewMessages(forceFetch: Boolean = false) {

        if (isFetchingMessages) {
            Timber.d("Is already in process of getting new message")
            return
        }

        if (pagingState.first.not()) {
            Timber.d("Not have more messages to get")
            return
        }

        // getMessageItems is read before the Loading is posted, so prevData is the list as
        // currently shown.
        messagesLiveData.postValue(Result.Loading(getMessageItems))
        isFetchingMessages = true

        // If meeting info is not set yet, the meeting id falls back to an empty string.
        val fetchParam = GetMessagesParam(pagingState.second, _meetingInfoLiveData.value?.meeting?.id.orEmpty())

        val result = getMessages.invoke(fetchParam)

        when (result) {
            is Result.Success -> {
                // A null data gives an empty array, which with forceFetch true clears the list.
                publishMessages(result.data?.messages.orEmpty().toTypedArray(), force = forceFetch)
                // Updated after the enqueue; a null data gives (false, ""), which stops later
                // fetches.
                pagingState = Pair(result.data?.hasMore == true, result.data?.scrollId.orEmpty())

                isFetchingMessages = false
            }

            is Result.Failure -> {
                // Copied before the Failure is posted, because from then on getMessageItems reads
                // messageList.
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

    /**
     * The force flag becomes isReplace, and the last entity's actionId travels with the action so
     * the actor can store it.
     */
    suspend fun publishMessages(newMessages: Array<ChatMessageEntity>, force: Boolean = false) {

        val userCacheCopy = userCache.toMap()
        val newMessagesResult = newMessages.map { chatMsg ->
            val meetingId = _meetingInfoLiveData.value?.meeting?.id.orEmpty()
            val currentUserId = currentUser?.id.orEmpty()
            // Only cached users whose id is in toIds are passed; ids missing from the cache are
            // dropped.
            val userInfo = userCacheCopy.filter { chatMsg.toIds.contains(it.key) }.values.toList()
            chatMsg.toUiModel(meetingId, currentUserId, userInfo)
        }

        // Taken from the last entity, so the order of the server list decides which actionId is
        // stored.
        val nextActionId = newMessages.lastOrNull()?.actionId
        enqueueMessages(newMessagesResult.toTypedArray(), force, true, nextActionId)
    }

    /**
     * With updateActionId true, the last message's id is saved as the meeting's latest message id
     * before queuing. The actor's default rendezvous channel makes send suspend until the actor
     * takes the action.
     */
    suspend fun enqueueMessages(newMessages: Array<ChatMessage>, isReplace: Boolean = false, updateActionId: Boolean = true, nextActionId:Int? = null) {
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
     * Each action starts from getMessageItems, so during Loading or Failure it merges onto the
     * previous items.
     */
    private fun messageProcessingActor() = mainScope.actor<MessageAction> {
        for (action in channel) {
            val messageItems = getMessageItems.toMutableList()
            when (action) {

                is MessageAction.ReceiveNewMessage -> {
                    // Stays false when every merged message is a SENDING echo, so echoes alone
                    // never advance the stored action id.
                    var someMessageFromPeer: Boolean = false
                    action.newMessages.filterIsInstance<ChatMessage>().forEach { m ->
                        val sameMsgIndex = messageItems.indexOfFirst {
                            // A server message (id above zero) replaces an item with the same id,
                            // or a non-sending item with the same non-zero localId. A local echo with id 0
                            // matches only on a non-zero equal localId.
                            it is ChatMessage && if (m.id > 0) {
                                // Example: incoming id 42 with localId 170 replaces an item with
                                // id 42, or a FAIL item with localId 170. A SENDING item with
                                // localId 170 stays, and buildMessageList keeps whichever of the
                                // two has the later timestamp.
                                it.id == m.id || (m.localId != 0L && it.status != MessageStatus.SENDING && m.localId == it.localId)
                            } else {
                                m.localId != 0L && m.localId == it.localId
                            }
                        }

                        // Unmatched messages are appended; buildMessageList fixes the order by
                        // timestamp.
                        if (sameMsgIndex == -1) messageItems.add(m)
                        else messageItems[sameMsgIndex] = m

                        someMessageFromPeer = someMessageFromPeer || m.status != MessageStatus.SENDING
                    }

                    if (someMessageFromPeer) {
                        action.actionId?.let { this@ChatViewModel.syncLatestActionId(it) }
                    }
                }

                is MessageAction.RemoveMessage -> {
                    if (action.id != -1) {
                        // Removes every item with that id, duplicates included.
                        messageItems.removeAll { it is ChatMessage && it.id == action.id }
                    } else {
                        messageItems.removeAll { it is ChatMessage && it.localId == action.localId }
                    }
                }

                is MessageAction.ReplaceNewMessages -> {
                    // Everything shown is dropped, pending echoes included.
                    messageItems.clear()
                    messageItems.addAll(action.newMessages)
                }
            }
            // Every action republishes the rebuilt list, even one that changed nothing.
            messagesLiveData.value = Result.Success(buildMessageList(messageItems))
        }
    }

    /**
     * Messages with localId 0 are kept unique by id, and those with a localId keep only the newest
     * timestamp per localId. All are then sorted by ascending timestamp, given date headers and
     * filled with names from userCache. Other items in the input, such as old date headers, are
     * dropped and rebuilt.
     */
    fun buildMessageList(msgs: List<ChatItem>): List<ChatItem> {

        val chatMessages = msgs.filterIsInstance<ChatMessage>()

        val confirmedMessages = chatMessages
            .filter { it.localId == 0L }
            .distinctBy { it.id }

        val unconfirmedMessages = chatMessages
            .filter { it.localId != 0L }
            .sortedByDescending { it.timeStamp }
            .distinctBy { it.localId }


        // sortedBy is stable, so on equal timestamps confirmed messages stay ahead of unconfirmed
        // ones.
        val messageListCopy = (confirmedMessages + unconfirmedMessages)
            .sortedBy { it.timeStamp }
            .toMutableList()


        // A date header follows the last message of each day
        val messageWithDateSeparator = mutableListOf<ChatItem>().apply {
            for (i in 0 until messageListCopy.size) {
                val msg = messageListCopy[i]
                add(msg)
                // Example: messages at 23:50 on day 1 and at 00:10 and 00:20 on day 2 give msg1,
                // header(day 1), msg2, msg3, header(day 2).
                if (i == messageListCopy.lastIndex) {
                    add(DateHeader(msg.timeStamp))
                } else {
                    val nextMsg = messageListCopy[i + 1]
                    // Day of year and year are compared in the device's default time zone.
                    val calendar1 = Calendar.getInstance()
                    val calendar2 = Calendar.getInstance()
                    calendar1.time = Date(nextMsg.timeStamp)
                    calendar2.time = Date(msg.timeStamp)
                    val isSameDate =
                        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) && calendar1.get(
                            Calendar.YEAR
                        ) == calendar2.get(Calendar.YEAR)
                    if (isSameDate.not()) {
                        add(DateHeader(msg.timeStamp))
                    }
                }
            }
        }


        return messageWithDateSeparator.map {
            if (it is ChatMessage) {
                // A non-empty cached name replaces the one on the item; a missing or empty cached
                // name leaves the item's name as it is.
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

    /**
     * Queues a SENDING echo and then sends it over the socket.
     */
    private fun sendMessageLaunch(
        messageId: String,
        localId: String,
        content: String,
        pureContent: String,
        customId: String
    ) = mainScope.launch {

        // Empty content sends nothing and leaves isSendingMessage untouched.
        if (content.isEmpty()) return@launch

        if (isSendingMessage) {
            Timber.d("[Send chat message] Is already in process of sending new message")
            return@launch
        }

        // Only selected entries count; when none is selected, or the list is null, an empty list
        // is sent.
        val receivers = receiversLiveData.value?.filter { it.isSelected }?.map { it.userId } ?: emptyList()
        val receiversUser = receiversLiveData.value
            ?.filter { it.isSelected }
            ?.map {
                ChatMessage.UserInfo(id = it.userId, name = it.name, avatar = it.avatar)
            } ?: emptyList()

        isSendingMessage = true
        // One millisecond value serves as the echo's localId, its timeStamp and the timestamp
        // passed to sendChatMessage; checkMessageSendTimeout measures the echo's age from it.
        val fakeTimestamp = System.currentTimeMillis()
        val msg = ChatMessage(
            id = 0,
            localId = fakeTimestamp,
            roomId = _meetingInfoLiveData.value?.meeting?.id.orEmpty(),
            content = content,
            sender = ChatMessage.UserInfo(id = currentUser?.id ?: "", name = "", avatar = ""),
            receivers = receiversUser,
            timeStamp = fakeTimestamp,
            status = MessageStatus.SENDING,
            isUserMessage = true
        )
        // updateActionId is false because the echo's id of 0 must not be saved as the latest
        // message id.
        enqueueMessages(arrayOf(msg), updateActionId = false)

        sendChatMessage(
            content = content,
            receivers = receivers,
            timestamp = fakeTimestamp
        )
        // Cleared only after every send attempt has finished.
        isSendingMessage = false
    }

    /**
     * Copies meeting info from meetingStateLiveData when present and then rebuilds the receivers,
     * so the receiver rules see the current owner and chat setting.
     */
    fun updateMeetingInfo(): Job = viewModelScope.launch {
        meetingStateLiveData.value?.meetingInfo?.let {
            _meetingInfoLiveData.value = it
        }
        updateReceivers()
    }

    fun launchMessageSync(): Job = viewModelScope.launch {
        // Before initChat has loaded the newest page, a sync would take that page and initChat's
        // forced fetch the one before it, replacing the list with older messages only.
        if (isMessageLoaded) fetchNewMessages()
    }

    // On each refresh signal: watch pending messages for timeout, then refresh meeting info and messages
    private fun retryPendingMessageCoroutine() =
        mainScope.actor<Unit> {
            for (data in channel) {
                // Each pending echo gets its own watcher; a second signal while a watcher runs
                // starts another for the same localId.
                pendingMessages.forEach {
                    viewModelScope.launch {
                        checkMessageSendTimeout(it.localId)
                    }
                }

                // join waits for the meeting info before syncing, so the fetch uses the current
                // meeting id.
                updateMeetingInfo().join()
                launchMessageSync()
            }
        }

    /**
     * Waits 5 s and then polls every 5 s. Example: with the 180000 ms timeout, an echo still
     * SENDING is marked FAIL at the first poll after it is 180 s old. If the echo was replaced,
     * removed or no longer SENDING, nothing changes.
     */
    suspend fun checkMessageSendTimeout(localId: Long) {
        delay(5000L)
        while (true) {
            Timber.d("[Send chat message] Wait for arrival of message with localId: $localId")
            val pendingMsg = getMessageItems.filterIsInstance<ChatMessage>().firstOrNull { it.localId == localId }
            if (pendingMsg != null && pendingMsg.status == MessageStatus.SENDING && (System.currentTimeMillis() - pendingMsg.timeStamp) <= sendTimeoutMillis) {
                delay(5000L)
                continue
            } else {
                break
            }
        }

        getMessageItems.filterIsInstance<ChatMessage>().firstOrNull { it.localId == localId }?.takeIf { it.status == MessageStatus.SENDING }
            ?.also {

                Timber.d("[Send chat message] Send message fail, show on UI")

                // Sent as a merge with no actionId; the FAIL copy has id 0, so it matches the echo
                // by localId.
                actionChannel.send(MessageAction.ReceiveNewMessage(listOf(it.copy(status = MessageStatus.FAIL))))
            }
            ?: Timber.d("[Send chat message] Message with localId $localId has arrived")
    }

    // Sends over the meeting socket, retrying up to three times
    suspend fun sendChatMessage(
        content: String,
        receivers: List<String>,
        timestamp: Long
    ) {
        val param = SendMessageParam(2, content, receivers, timestamp)
        var sendResult: Result<*>? = null
        var retry = 0
        // Makes at most four attempts and stops at the first Success; the caller gets no result
        // back.
        do {
            if (retry != 0) {
                Timber.d("[Send chat message] Send chat message $timestamp fail, cause: ${(sendResult as? Result.Failure)?.error}, resend")
            }
            // Read again on each attempt; when it is null, that attempt counts as a Failure with
            // no wait.
            val socketClient = sendMessage.inMeetingRepository.socketClient
            sendResult = if (socketClient != null) {
                // The request carries roomId, toIds and a msg object holding type, client message
                // id and the text under data; its string form is encrypted before it is sent.
                val request = ApiRequestUtils.buildSessionJson(socketClient.context, "", socketClient.commonParams)
                request.put("roomId", socketClient.meetingInfo.roomId)
                request.put("toIds", JSONArray(param.receivers))
                val msg = JSONObject()
                msg.put("msgType", param.type)
                msg.put("clientMsgId", param.clientMsgId)
                val data = JSONObject()
                data.put("text", param.content)
                msg.put("data", data)
                request.put("msg", msg)
                socketClient.sendMessage(ApiRequestUtils.encrypt(socketClient.signedParams, request.toString(), true), 552, 0)
            } else {
                Result.Failure()
            }
            retry++
        } while (sendResult !is Result.Success && retry < 4)
    }

    /**
     * Returns early when no meeting info is set; a signed-in non-guest user also saves the id
     * through the use case.
     */
    private suspend fun syncLatestMsgId(latestMsgId: Int) {
        val meetingInfo = _meetingInfoLiveData.value ?: return
        if (currentUser != null && !currentUser.isGuest) {
            updateMeetingLatestMsgId.invoke(UpdateMeetingLatestMsgIdParam(meetingInfo.meeting.id, latestMsgId, currentUser.id))

        }
        // LiveData.setValue has to run on the main thread, so this relies on the caller's thread.
        _meetingInfoLiveData.value = meetingInfo.copy(
            meeting = meetingInfo.meeting.copy(lastMsgId = latestMsgId)
        )
    }


    private suspend fun syncLatestActionId(actionId: Int) {
        val meetingInfo = _meetingInfoLiveData.value ?: return
        if (currentUser != null && !currentUser.isGuest) {
            updateMeetingLatestActionId.invoke(UpdateActionParam(meetingInfo.meeting.id, actionId, currentUser.id))
        }
        // Switches to Main because setValue has to run on the main thread.
        withContext(Dispatchers.Main) {
            _meetingInfoLiveData.value = meetingInfo.copy(
                meeting = meetingInfo.meeting.copy(lastActionId = actionId)
            )
        }
    }

    fun setMessageInput(content:String?) {
        val content = content ?: ""
        if (this.messageInput.value == content) return
        this.messageInput.value = content
    }

    /**
     * Single selection: every selected entry is cleared and the entry with a matching memberId is
     * selected, so tapping the entry that is already selected leaves nothing selected.
     */
    fun selectReceiver(receiver: ReceiverUiModel) {
        receiversLiveData.value = receiversLiveData.value?.map {
            when {
                it.isSelected -> it.copy(isSelected = false)
                it.memberId == receiver.memberId -> it.copy(isSelected = true)
                else -> it
            }
        } ?: emptyList()
    }

    // The chat's steps are written in the helpers of app.chat; these are what the chat screen and
    // the call screen start them with.
    suspend fun initChat() = InitChatCoroutine(this)()

    suspend fun retryMessage(message: ChatItem) = RetryMessageCoroutine(this, message)()

    suspend fun deleteMessage(message: ChatItem) = DeleteMessageCoroutine(this, message)()

    suspend fun updateChatOption(option: Int) = UpdateOptionCoroutine(ioScope, this, option).run()

    suspend fun refreshListMessage() = RefreshListMessageCoroutine(this).run()

    suspend fun restoreTextMessages(messages: Array<ChatMessage>) = RestoreTextMessagesCoroutine(this, messages).run()

    suspend fun onReconnect() = AuthenticationSuccessCoroutine(mainScope, this).run()

    /**
     * Messages that arrived over the meeting socket while the chat is open.
     */
    suspend fun onSendMessage(vararg messages: ChatMessageEntity) =
        ReceiveChatMessagesCoroutine(this, arrayOf(*messages)).run()

    fun saveMessage(): Job = viewModelScope.launch { DownloadMessageCoroutine(this@ChatViewModel)() }

    /**
     * The helper receives the scope of this launched coroutine.
     */
    fun startRefreshJob(): Job = mainScope.launch { AutoRetryPendingMessageCoroutine(this, this@ChatViewModel).run() }

    fun launchSendMessage(content: String, roomId: String, senderId: String, senderName: String, senderAvatar: String): Job =
        mainScope.launch { SendMessageCoroutine(this@ChatViewModel, roomId, content, senderId, senderName, senderAvatar).run() }

    /**
     * Returns the same list as getMessageItems, including the failure snapshot.
     */
    fun loadMessageItems(): List<ChatItem> = getMessageItems

    companion object {
    }

    fun updateReceivers() {
        val receivers = receiversLiveData.value?.filter { it.isSelected }
        val currentMembers = meetingStateLiveData.value?.data?.listMembers.orEmpty()
        // Keeps the first selected user only while that user is still a member; otherwise it is
        // null and the Everyone entry is created selected.
        val previousSelectedId = receivers?.firstOrNull()?.userId.orEmpty().takeIf { it.isNotEmpty() && currentMembers.any { m -> m.userId == it } }
        receiversLiveData.value = run {
            val meetingInfo = _meetingInfoLiveData.value
            // The owner always gets Everyone plus the other members, whatever the chat setting.
            if (meetingInfo?.meeting?.ownerId != null && currentUser?.id == meetingInfo.meeting.ownerId) {
                val receivers = mutableListOf<ReceiverUiModel>()
                receivers.add(ReceiverUiModel(false, "Everyone", -1, "", "", previousSelectedId == null))
                // The current user is filtered out after mapping, so they never appear as their
                // own receiver.
                receivers.addAll(currentMembers.map { it.toReceiverUiModel(it.userId == previousSelectedId) }.filter { it.userId != currentUser?.id })
                receivers
            } else {
                // For other users, 0 gives the owner's list, 1 only a selected Everyone, 2 the
                // owners each pre-selected, and null or any other value an empty list.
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
                        currentMembers.filter  { it.isOwner }.map { it.toReceiverUiModel(true) }
                    }
                    else -> emptyList()
                }
            }
        }
    }
}
