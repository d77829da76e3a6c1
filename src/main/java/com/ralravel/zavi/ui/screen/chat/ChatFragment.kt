/*
 * Runs the chat panel of a meeting, with a bottom-stacked message list, text input, a receiver
 * picker, and message saving that is gated on storage permission. onCreate makes this
 * ChatViewModel share meetingStateLiveData with the parent fragment's MeetingViewModel.
 * onViewCreated then runs setUpViews before setUpObservers, so the adapter and views exist before
 * any observer fires. The chat itself starts only from onCreateAnimator, once the enter transition
 * ends or at once when there is no animation. Tagged UI actions from helper listeners all come
 * back through invoke. Saved state keeps text messages and the selected receiver id, and
 * uiStateObserver applies that id when a meeting name arrives.
 */
package com.ralravel.zavi.ui.screen.chat

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.chat.ChatEventListener
import app.chat.ChatEventObserver
import app.chat.ChatInputObserver
import app.chat.ChatInputWatcher
import app.chat.ChatItemDecoration
import app.chat.ChatLoadMoreListener
import app.chat.ChatTargetToggle
import app.chat.MeetingNameObserver
import app.chat.MessageAdapter
import app.chat.PermissionStateObserver
import app.chat.ReceiversObserver
import app.chat.SaveResultObserver
import app.client.core.ui.meeting.chat.ChatViewModel
import com.ralravel.zavi.extensions.applyWindowInsets
import com.ralravel.zavi.extensions.hasPermissions
import com.ralravel.zavi.extensions.hideKeyboard
import com.ralravel.zavi.extensions.resetWindow
import com.ralravel.zavi.extensions.setUpWindow
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import app.dialog.PermissionDeniedSaveDialog
import ui.dialog.receiver.ChatReceiverPickerDialog
import ui.dialog.receiver.ReceiverUiModel
import app.ui.base.BaseFragment
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingViewModel
import app.keyboard.KeyboardHeightListener
import app.keyboard.KeyboardPopup
import kotlinx.android.synthetic.main.fragment_chat.*
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableMap
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChatClickListener
import vn.com.vng.zavi.R

/**
 * Implements MessageHandler so the listener objects built with this can route tagged actions to
 * invoke. Implements KeyboardHeightListener so keyboardHeightProvider can report to it while its
 * listener is attached, which is between onResume and onPause.
 */
class ChatFragment : BaseFragment(R.layout.fragment_chat), MessageHandler, KeyboardHeightListener {

    val viewModel: ChatViewModel by viewModel()
    lateinit var messageAdapter: MessageAdapter
    private lateinit var keyboardHeightProvider: KeyboardPopup
    /**
     * Set to a ChatTargetToggle when the target label is tapped while the keyboard is showing, so
     * the picker is not opened at that moment.
     */
    var pendingAction: (() -> Unit)? = null
    /**
     * Receiver id restored in onActivityCreated, and kept until uiStateObserver can apply it. An
     * empty string selects nothing.
     */
    private var selectedTargetId: String? = null
    var autoScrollEnabled = true

    override fun canHandleError() = false

    // The chat starts when its enter transition ends (onTransitionFinished), not on every start.
    override fun initialize() {
    }

    /**
     * Registered with observeForever on shared LiveData, so it outlives the view unless it is
     * removed in onDestroyView.
     */
    private val uiStateObserver = Observer<MeetingMainState> { state ->
        val targetId = selectedTargetId
        if (targetId != null) {
            val meetingName = state.meetingInfo?.meeting?.name.orEmpty()
            // While the meeting name is empty, the id is kept and retried on the next state
            // emission.
            if (meetingName.isNotEmpty()) {
                viewModel.updateReceivers()
                // For example, "" gives null and nothing is selected, "u1" with a receiver u1
                // selects it, and an id with no match also gives null.
                val targetUserId = if (targetId.isEmpty()) {
                    null
                } else {
                    // Reads receiversLiveData.value immediately after updateReceivers, so it sees
                    // whatever value is set at that moment.
                    viewModel.receiversLiveData.value?.find { it.userId == targetId }
                }
                if (targetUserId != null) {
                    viewModel.selectReceiver(targetUserId)
                }
                // Cleared whether or not a match was found, so the restore is attempted only once.
                selectedTargetId = null
            }
        }

        if (state.event == MeetingMainState.MeetingEvent.PARTNER_JOIN_CALL) {
            state.partnerJoinCall?.let { partner ->
                val oldUserInfos = viewModel.userCache.toImmutableMap()
                viewModel.userCache[partner.userId] =
                    MessageAdapter.MessageItem.TextMessage.UserInfo(partner.userId, partner.name, partner.avatar)
                // The message list only needs a refresh when the partner's name changed
                if (oldUserInfos[partner.userId]?.name != partner.name) {
                    viewModel.viewModelScope.launch { viewModel.refreshListMessage() }
                }
            }
        }
    }

    override fun setUpObservers() {
        // The meeting_info argument is applied before the observers are attached.
        arguments?.getParcelable<CreateOrJoinMeetingUiModel>("meeting_info")?.let { meetingInfo ->
            applyMeetingInfo(meetingInfo)
        }

        // Receivers are refreshed only if the shared meeting state already holds a value.
        if (viewModel.meetingStateLiveData.value != null) {
            viewModel.updateReceivers()
        }

        activity?.let {
            keyboardHeightProvider = KeyboardPopup(it)
            // start is deferred to the view's message queue, so it runs after this setup returns.
            view?.post { keyboardHeightProvider.start() }
        }

        viewModel.meetingInfoLiveData.observe(viewLifecycleOwner, MeetingNameObserver(this))
        viewModel.messageInput.observe(viewLifecycleOwner, ChatInputObserver(this))
        viewModel.messagesLiveData.observe(viewLifecycleOwner, ChatEventObserver(this))
        viewModel.sendResultLiveData.observe(viewLifecycleOwner, SaveResultObserver(this))
        viewModel.receiversLiveData.observe(viewLifecycleOwner, ReceiversObserver(this))
        viewModel.eventLiveData.observe(viewLifecycleOwner, PermissionStateObserver(this))
        viewModel.meetingStateLiveData.observeForever(uiStateObserver)
    }

    override fun setUpViews() {
        val layoutManager = LinearLayoutManager(requireContext())
        // Fills the list from the bottom so that the newest messages sit above the input.
        layoutManager.stackFromEnd = true
        // A null item animator disables change animations on the message list.
        rvMessage.itemAnimator = null
        rvMessage.layoutManager = layoutManager
        // An empty id is used when there is no current user.
        val myId = viewModel.currentUser?.id ?: ""
        // reverseLayout is read from the manager built just above, which keeps the default of
        // false.
        val loadMoreListener = ChatLoadMoreListener(layoutManager, 10, layoutManager.reverseLayout, this)
        messageAdapter = MessageAdapter(myId, loadMoreListener, ChatEventListener(this))
        rvMessage.adapter = messageAdapter
        rvMessage.addItemDecoration(ChatItemDecoration(requireContext()))
        btnBack.setOnClickListener(ChatClickListener(0, this))
        txtTarget.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When the keyboard is visible, the toggle is queued in pendingAction and the
                // keyboard is hidden instead of the picker being opened.
                if (keyboardView.visibility == View.VISIBLE) {
                    pendingAction = ChatTargetToggle(this@ChatFragment, view!!)
                    val inputMethodManager2 = view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager2.hideSoftInputFromWindow(view.windowToken, 0)
                } else {
                    // The arrow rotates after a 350 ms delay while the picker opens.
                    ivTarget.animate().rotation(-180f).setStartDelay(350L).start()
                    showReceiverPicker(this@ChatFragment, view!!)
                }
            }
        })
        btnSetting.setOnClickListener(ChatClickListener(1, this))
        edtInputMessage.addTextChangedListener(ChatInputWatcher(this))
        btnSendMessage.setOnClickListener(ChatClickListener(2, this))
        rvWrapper.setGestureEventListener(object : MessageHandler {
            override fun invoke(action: Message2<Any>) {
                // Only the confirmed single tap hides the keyboard, and every other gesture tag is
                // ignored.
                if (action.tag == "action tap_handle_single_tap_confirmed") {
                    view?.let {
                        val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }
        })
        // If a picker dialog survived recreation, the arrow is turned at once with no delay to
        // match its open state.
        if (childFragmentManager.findFragmentByTag("receiver_picker") != null) {
            ivTarget.animate().rotation(-180f).start()
        }
    }

    fun onTransitionFinished() {
        // Launched in viewModelScope, so initChat is not cancelled with the fragment's view.
        viewModel.viewModelScope.launch { viewModel.initChat() }
    }

    fun retryMessage(message: MessageAdapter.MessageItem) {
        viewModel.viewModelScope.launch { viewModel.retryMessage(message) }
    }

    fun deleteMessage(message: MessageAdapter.MessageItem) {
        viewModel.viewModelScope.launch { viewModel.deleteMessage(message) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setUpObservers, which reads and observes this LiveData.
        // requireParentFragment throws if this fragment is not nested in another fragment.
        viewModel.meetingStateLiveData = requireParentFragment().getViewModel(MeetingViewModel::class).meetingStateLiveData
    }

    fun applyMeetingInfo(meetingInfo: CreateOrJoinMeetingUiModel) {
        // Assigns only on change, so MeetingNameObserver is not fed an equal value again.
        if (viewModel.meetingInfoLiveData.value != meetingInfo) {
            viewModel.meetingInfoLiveData.value = meetingInfo
        }
        val receiverPicker = childFragmentManager.findFragmentByTag("receiver_picker") as? ChatReceiverPickerDialog
        // With no picker open and the target label enabled, nothing more happens and receivers are
        // not refreshed.
        if (receiverPicker == null && txtTarget.isEnabled) {
            return
        }
        viewModel.updateReceivers()
        // An open picker is refreshed, and it is dismissed only when allowParticipantChat equals
        // 3.
        if (receiverPicker != null && meetingInfo.meeting.allowParticipantChat == 3) {
            receiverPicker.dismiss()
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // A zero nextAnim means no animator resource, so the chat starts immediately on enter and
        // the fragment runs without an animator.
        if (nextAnim == 0) {
            if (enter) {
                onTransitionFinished()
            }
            return null
        }
        val animator = AnimatorInflater.loadAnimator(context, nextAnim)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // initChat runs only when an enter animation finishes, and exit animations never
                // start it.
                if (enter) {
                    onTransitionFinished()
                }
            }
        })
        return animator
    }

    override fun onDestroyView() {
        activity?.let { resetWindow(it) }
        super.onDestroyView()
        viewModel.meetingStateLiveData.removeObserver(uiStateObserver)
        // The listener is detached before dismissing, so the provider stops reporting to this
        // destroyed view.
        keyboardHeightProvider.listener = null
        keyboardHeightProvider.dismiss()
        // Detaching the adapter lets the RecyclerView drop its reference to MessageAdapter.
        rvMessage.adapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 1001 matches the request made in invoke. An empty result array, which Android returns
        // for an interrupted request, is ignored.
        if (requestCode == 1001 && grantResults.isNotEmpty()) {
            // A single denied permission shows the dialog, and saving happens only when every
            // permission is granted.
            if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                val dialog = PermissionDeniedSaveDialog()
                dialog.show(childFragmentManager, "PermissionDeniedSaveMessage")
            } else {
                viewModel.saveMessage()
            }
        }
    }

    override fun invoke(action: Message2<Any>) {
        val message2 = action
        when (message2.tag) {
            "update_chat_option_action" -> {
                // A value that is not an Int falls back to option 0.
                val option = message2.value as? Int ?: 0
                viewModel.ioScope.launch { viewModel.updateChatOption(option) }
                // The server relays the change to the others only, so the host's meeting takes it here.
                requireParentFragment().getViewModel(MeetingViewModel::class).setMeetingLayout(option)
            }
            "action_dismissing_dialog" -> {
                if (message2.message == "receiver_picker") {
                    // Safe calls are used because the synthetic view lookup returns null when no
                    // view exists.
                    ivTarget?.animate()?.rotation(0f)?.start()
                }
            }
            "action_update_target" -> viewModel.updateReceivers()
            "action_change_receiver" -> viewModel.selectReceiver(message2.value as ReceiverUiModel)
            "save_message_option" -> {
                // Both storage permissions are required. Otherwise a request with code 1001 is
                // made, and its answer arrives in onRequestPermissionsResult.
                if (hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    viewModel.saveMessage()
                } else {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider.listener = this
        // Runs on every resume, paired with the listener reattachment above.
        viewModel.startRefreshJob()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only TextMessage items are saved. An empty list writes no key, so the restore step finds
        // nothing.
        val textMessages = viewModel.loadMessageItems().filterIsInstance(MessageAdapter.MessageItem.TextMessage::class.java)
        if (textMessages.isNotEmpty()) {
            outState.putParcelableArrayList("messages", ArrayList(textMessages))
        }
        // Saves the userId of the first selected receiver, which onActivityCreated reads back into
        // selectedTargetId.
        viewModel.receiversLiveData.value?.find { it.isSelected }?.userId?.let {
            outState.putString("selected_target_id", it)
        }
    }

    override fun onPause() {
        hideKeyboard(keyboardView)
        keyboardHeightProvider.listener = null
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views come first because applyMeetingInfo, called from setUpObservers, reads
        // txtTarget.isEnabled.
        setUpViews()
        setUpObservers()
        activity?.let { setUpWindow(it) }
        applyWindowInsets(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (savedInstanceState?.getParcelableArrayList<MessageAdapter.MessageItem.TextMessage>("messages"))?.takeIf { it.isNotEmpty() }?.let {
            val messages = it.toTypedArray()
            viewModel.viewModelScope.launch { viewModel.restoreTextMessages(messages) }
        }
        // Null when there is no saved state or no saved key, in which case uiStateObserver skips
        // the restore.
        selectedTargetId = savedInstanceState?.getString("selected_target_id")
    }

    companion object {
        /**
         * Does nothing without a current user or while a dialog tagged receiver_picker exists,
         * which keeps a single picker. The same tag is checked in setUpViews and applyMeetingInfo.
         */
        fun showReceiverPicker(fragment: ChatFragment, view: View) {
            fragment.viewModel.currentUser?.let { user ->
                if (fragment.childFragmentManager.findFragmentByTag("receiver_picker") == null) {
                    val userId = user.id
                    val receiverPicker = ChatReceiverPickerDialog()
                    receiverPicker.arguments = bundleOf("user_id" to userId)
                    receiverPicker.attachTo(view)
                    receiverPicker.attachParams.gravity = 16
                    val attributes = receiverPicker.attributes
                    attributes.fitToContents = false
                    attributes.setVerticalState(4)
                    attributes.setHorizontalState(7)
                    receiverPicker.show(fragment.childFragmentManager, "receiver_picker")
                }
            }
        }
    }
}
