/*
 * Shows chat options in a dialog: a save-messages button for everyone and, when hostFlag is 1, a
 * radio group that sets who may chat. chatOption and hostFlag are set by the opener and survive
 * recreation through the saved-state bundle. Once the view exists, the radio matching chatOption
 * is checked. Later changes go from the group listener into sendOptionResult, which sends a
 * Message2 to the parent fragment only when the picked value differs from chatOption. The save
 * button follows the parent's ChatViewModel messages and is enabled only for a non-empty success
 * result.
 */
package app.chat.option

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import app.client.core.ui.meeting.chat.ChatViewModel
import app.dialog.PopOverDialogFragment
import app.model2.Result
import app.ui.util.Message2
import com.ralravel.zavi.ui.widget.view.ZaviRadioButton
import com.ralravel.zavi.ui.widget.view.ZaviRadioGroup
import org.koin.androidx.viewmodel.ext.android.getViewModel
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class ChatOptionFragment: PopOverDialogFragment(R.layout.dialog_chat_option) {

    /**
     * 1 for the host; set by the chat screen that opens this, and restored from saved state.
     */
    var hostFlag: Int = 0

    /**
     * Current chat permission: 0 public or private, 1 public only, 2 host only, 3 unable;
     * sendOptionResult compares against it to skip sending an unchanged choice.
     */
    var chatOption = 0

    /**
     * Lazy and resolved from the parent fragment, so this dialog shares the chat screen's
     * ChatViewModel; requireParentFragment throws if it is first touched while the dialog has no
     * parent fragment.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel(ChatViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            hostFlag = it.getInt(IS_HOST)
            // chatOption is restored from the "isHost" key, which differs from IS_HOST
            // ("is_host"), so the two values do not overwrite each other.
            chatOption = it.getInt("isHost")
        }
    }

    override fun onPostViewCreated() {
        // Any hostFlag other than 1 hides the divider, the people-options title and the radio
        // group, so only hosts see the option choice.
        if (hostFlag == 1) {
            ActivityUtils.showView(findViewById<View>(R.id.line))
            ActivityUtils.showView(findViewById<TextView>(R.id.txtPeopleChatOptions))
            ActivityUtils.showView(findViewById<ZaviRadioGroup>(R.id.radioGroup))
        } else {
            ActivityUtils.hideView(findViewById<View>(R.id.line))
            ActivityUtils.hideView(findViewById<TextView>(R.id.txtPeopleChatOptions))
            ActivityUtils.hideView(findViewById<ZaviRadioGroup>(R.id.radioGroup))
        }
        // A value outside 0 to 3 leaves the radio group unchecked; if checking here fires the
        // group listener, sendOptionResult sees the same value as chatOption and sends nothing.
        when (chatOption) {
            0 -> {
                chatOption = 0
                findViewById<ZaviRadioGroup>(R.id.radioGroup)
                    .check(findViewById<ZaviRadioButton>(R.id.radioPublicOrPrivate).id)
            }
            1 -> {
                chatOption = 1
                findViewById<ZaviRadioGroup>(R.id.radioGroup)
                    .check(findViewById<ZaviRadioButton>(R.id.radioPublicOnly).id)
            }
            2 -> {
                chatOption = 2
                findViewById<ZaviRadioGroup>(R.id.radioGroup)
                    .check(findViewById<ZaviRadioButton>(R.id.radioHostOnly).id)
            }
            3 -> {
                chatOption = 3
                findViewById<ZaviRadioGroup>(R.id.radioGroup)
                    .check(findViewById<ZaviRadioButton>(R.id.radioUnable).id)
            }
        }
    }

    override fun onViewBound() {
        (requireView() as ConstraintLayout).let { view ->
            viewModel.messagesLiveData.value?.let {
                findViewById<TextView>(R.id.btnSaveMessage).isEnabled = it is Result.Success && it.data.isNotEmpty()
            }
            viewModel.messagesLiveData.observe(viewLifecycleOwner) {
                findViewById<TextView>(R.id.btnSaveMessage).isEnabled = it is Result.Success && it.data.isNotEmpty()
            }

            // In pop-over mode the scroll view gets height 0 with MATCH_CONSTRAINT_WRAP and a
            // bottom link to the parent, so it wraps its content but stops at the dialog's bottom
            // edge and scrolls beyond that.
            if (dialogType == "PopOver") {
                findViewById<NestedScrollView>(R.id.nestedScrollView).layoutParams.height = 0
                ConstraintSet().apply {
                    clone(view)
                    connect(R.id.nestedScrollView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    constrainDefaultHeight(R.id.nestedScrollView, ConstraintSet.MATCH_CONSTRAINT_WRAP)
                }.applyTo(view)
                view.setConstraintSet(null)
            }
            view.findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }

            // sendOptionResult runs before chatOption is updated, so it compares the new choice
            // with the previous one; swapping the two lines in each branch would make every change
            // look unchanged and nothing would be sent. Any checked id not matched above,
            // including radioUnable, maps to 3.
            findViewById<ZaviRadioGroup>(R.id.radioGroup)
                .setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        findViewById<ZaviRadioButton>(R.id.radioPublicOrPrivate).id -> {
                            ChatOptionFragment.sendOptionResult(this, 0)
                            chatOption = 0
                        }
                        findViewById<ZaviRadioButton>(R.id.radioPublicOnly).id           -> {
                            ChatOptionFragment.sendOptionResult(this, 1)
                            chatOption = 1
                        }
                        findViewById<ZaviRadioButton>(R.id.radioHostOnly).id            -> {
                            ChatOptionFragment.sendOptionResult(this, 2)
                            chatOption = 2
                        }
                        else                                                   -> {
                            ChatOptionFragment.sendOptionResult(this, 3)
                            chatOption = 3
                        }
                    }
                }
            view.findViewById<TextView>(R.id.btnSaveMessage).setOnClickListener {
                // The click checks only for Result.Success: on success it saves through the view
                // model and shows a success toast, otherwise an error toast, and the dialog closes
                // either way.
                if (viewModel.messagesLiveData.value is Result.Success) {
                    viewModel.saveMessage()
                    requireContext().showToast(getString(R.string.zavi_chat_save_successfully))
                } else {
                    requireContext().showToast(getString(R.string.zavi_error_message))
                }
                dismiss()
            }
        }
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(IS_HOST, hostFlag)
        outState.putInt("isHost", chatOption)
    }
    
    companion object {
        
        const val IS_HOST = "is_host"
    
        fun sendOptionResult(view: ChatOptionFragment, result: Int) {
            // The radio checked on opening shows the current option; only a change is sent.
            if (result == view.chatOption) return
            // With no parent fragment the change is dropped; otherwise the parent receives a
            // Message2 carrying the value and the action update_chat_option_action.
            view.parentFragment?.let { ActivityUtils.sendMessage(it, Message2(result, "update_chat_option_action")) }
        }
    }
}
