/*
 * Shows a modal that loads a meeting's details from the meeting id and token in its arguments,
 * then lets the user edit a display name, set the mic and camera checkboxes and join. onViewBound
 * wires the inputs, copies the arguments into the view model and starts the first fetch.
 * onPostViewCreated observes the view model's LiveData to drive the loading overlay, the form
 * fields, captcha prompts, the login prompt and join results. invoke receives messages back from
 * the captcha and relogin flows and retries either the fetch or the join, depending on what
 * failed.
 */
package app.meeting.info

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.captcha.CaptchaInput
import app.dialog.ModalSheetFragment
import app.error.ApiError.ErrorCode102
import app.error.ApiError.ErrorCode103
import unnamed.CaptchaResultObserver
import app.login.zalo.LoginRequiredDialog
import unnamed.FlagSetter
import app.model2.Result
import app.resource.ids.ResourceIds
import app.ui.util.DebouncedClickListener
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.ui.util.ReloginInfo
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class InfoMeetingDialog : ModalSheetFragment(R.layout.dialog_info_meeting), MessageHandler {
    /**
     * Resolved lazily through Koin and scoped to this fragment, so all observers below and invoke
     * share one instance.
     */
    val viewModel: InfoMeetingViewModel by viewModel()

    override fun onPostViewCreated() {
        // Loading shows the overlay, Success hides it and fills the fields, and Failure goes to
        // the shared error handling.
        viewModel.meetingInfo.observe(viewLifecycleOwner, Observer { result ->
            if (result is Result.Loading) {
                val loadingLayout = requireView().findViewById<FrameLayout>(ResourceIds.loadingLayout)
                ActivityUtils.showView(loadingLayout)
            } else if (result is Result.Success) {
                val loadingLayout = requireView().findViewById<FrameLayout>(ResourceIds.loadingLayout)
                ActivityUtils.hideView(loadingLayout)
                val txtMeetingName = requireView().findViewById<TextView>(ResourceIds.txtMeetingName)
                txtMeetingName.text = result.data.meetingName
                val txtOwner = requireView().findViewById<TextView>(ResourceIds.txtOwner)
                txtOwner.text = result.data.ownerName
                requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName).setText(result.data.displayName)
                val chkDisableMic = requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableMic)
                // The checkbox stays editable for a host or creator, or when the meeting does not
                // force the setting. For example, a guest in a meeting with disableMic true gets a
                // disabled checkbox.
                chkDisableMic.isEnabled = result.data.isHost || result.data.isCreator || !result.data.disableMic
                requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableMic).isChecked = true
                val chkDisableCamera = requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableCamera)
                chkDisableCamera.isEnabled =
                    result.data.isHost || result.data.isCreator || !result.data.disableCamera
                requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableCamera).isChecked =
                    result.data.disableCamera
            } else if (result is Result.Failure) {
                // For ErrorCode102 and ErrorCode103 the dialog stays open. Every other error
                // closes it before handleError runs.
                if (result.error != ErrorCode103 && result.error != ErrorCode102) {
                    dismiss()
                }
                val error = result.error
                // Tag 1002 marks a fetch failure; invoke matches an actionReloginSuccess message
                // carrying 1002 and repeats the fetch.
                ActivityUtils.handleError(this, error, ReloginInfo(viewModel.getCurrentUser()?.type, 1002))
            }
        })
        viewModel.captchaInfo.observe(viewLifecycleOwner, CaptchaResultObserver<Any>(0, this))
        viewModel.captchaResult.observe(viewLifecycleOwner, CaptchaResultObserver<Any>(1, this))
        // Only non-null event content clears the loading indicator and opens LoginRequiredDialog.
        // invoke retries the join when login_zalo_success arrives.
        viewModel.navigateEvent.observe(viewLifecycleOwner, Observer { event ->
            if (event.takeContent() != null) {
                ActivityUtils.dismissLoading(this)
                LoginRequiredDialog().show(parentFragmentManager, "LoginRequire")
            }
        })
        viewModel.joinResult.observe(viewLifecycleOwner, Observer { event ->
            val result = event.takeContent()
            if (result is Result.Loading) {
                ActivityUtils.showLoading(this)
            } else if (result is Result.Success) {
                ActivityUtils.dismissLoading(this)
                // The parent is read before dismiss(), while this dialog is still attached to it,
                // so the result can still be delivered afterwards.
                val parent = parentFragment
                dismiss()
                // If the parent is not a MessageHandler, the join data is dropped silently.
                val handler = parent as? MessageHandler
                if (handler != null) {
                    handler.invoke(Message2(result.data, "join_meeting_success"))
                }
            } else if (result is Result.Failure) {
                ActivityUtils.dismissLoading(this)
                val error = result.error
                ActivityUtils.handleError(this, error, ReloginInfo(viewModel.getCurrentUser()?.type, 1001))
            }
        })
        viewModel.displayName.observe(viewLifecycleOwner, Observer { name ->
            if (!viewModel.displayNameValidator.validate(name)) {
                requireView().findViewById<TextView>(ResourceIds.btnJoin).isEnabled = false
                requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName).setState(ZaviEditText.State.Error)
                requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName)
                    .setError(getString(R.string.create_hint_error))
            } else {
                requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName).setState(ZaviEditText.State.Normal)
                requireView().findViewById<TextView>(ResourceIds.btnJoin).isEnabled = true
            }
        })
    }

    override fun onViewBound() {
        requireView().findViewById<NestedScrollView>(ResourceIds.scrollView).addOnLayoutChangeListener {
            // Fires on every layout change, but scrolls only when the view got shorter, for
            // example from 1200 to 700 pixels tall, and the inner name input has focus.
            _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            // Keep the name field visible when the keyboard shrinks the layout
            if (bottom - top < oldBottom - oldTop && requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName)
                    .getEditText().isFocused
            ) {
                requireView().findViewById<NestedScrollView>(ResourceIds.scrollView).smoothScrollTo(
                    0,
                    requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName).top
                )
            }
        }
        requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
            dismiss()
        }
        // The 300 ms debounce keeps rapid taps from starting several join requests.
        requireView().findViewById<TextView>(ResourceIds.btnJoin).setOnClickListener(
            object : DebouncedClickListener(300L) {
                override fun onDebouncedClick(view: View) {
                    viewModel.joinMeeting()
                }
            })
        // Missing arguments become empty strings. newInstance rejects empty values, so this
        // fallback applies only when the dialog is created some other way.
        val meetingId = arguments?.getString("meetingId") ?: ""
        val meetingToken = arguments?.getString("meetingToken") ?: ""
        viewModel.meetingId.value = meetingId
        viewModel.meetingToken.value = meetingToken
        // This first fetch passes empty strings. invoke repeats the call with the token and
        // captcha the user entered when the captcha flow continues.
        viewModel.fetchMeetingInfo("", "")
        // Index 0 is attached to the mic checkbox and index 1 to the camera checkbox.
        requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableMic)
            .onCheckedChangeListener = FlagSetter(0, this)
        requireView().findViewById<ZaviCheckBox>(ResourceIds.chkDisableCamera)
            .onCheckedChangeListener = FlagSetter(1, this)
        val edtDisplayName = requireView().findViewById<ZaviEditText>(ResourceIds.edtDisplayName)
        // Each edit is pushed into viewModel.displayName, which triggers the validation observer
        // above. A null Editable is sent as an empty string.
        val watcher = object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.displayName.value = editable?.toString() ?: ""
            }
        }
        // The watcher goes on the inner edit text found inside the ZaviEditText wrapper, not on
        // the wrapper itself.
        edtDisplayName.findViewById<ZaviInnerEditText>(ResourceIds.zaviInnerEditText).addTextChangedListener(watcher)
    }

    /**
     * Captcha continue messages must carry CaptchaInput, and their text decides whether the fetch
     * or the join is retried. Relogin messages use 1001 for a join and 1002 for a fetch, matching
     * the ReloginInfo codes given to handleError.
     */
    override fun invoke(message: Message2<Any>) {
        if (message.tag == "action_captcha_click_continue" && message.data is CaptchaInput
            && message.text == "fetch_meeting_info"
        ) {
            val input = message.data as CaptchaInput
            viewModel.fetchMeetingInfo(input.token, input.captcha)
        } else if (message.tag == "action_captcha_click_continue" && message.data is CaptchaInput
            && message.text == "join_meeting"
        ) {
            val input = message.data as CaptchaInput
            viewModel.joinMeeting(input.token, input.captcha)
        } else if (message.tag == "login_zalo_success") {
            viewModel.joinMeeting()
        } else if (message.tag == "actionReloginSuccess" && message.data == 1001) {
            // Relogin requested after a failed join
            viewModel.joinMeeting()
        } else if (message.tag == "actionReloginSuccess" && message.data == 1002) {
            // Relogin requested after a failed meeting info fetch
            viewModel.fetchMeetingInfo("", "")
        }
    }

    companion object {
        /**
         * Both values must be non-empty, otherwise require throws IllegalArgumentException. They
         * are stored under the same keys that onViewBound reads back.
         */
        public fun newInstance(meetingId: String, meetingToken: String): InfoMeetingDialog {
            require(meetingId.length > 0) { "Meeting id must not be empty!" }
            require(meetingToken.length > 0) { "Meeting token must not be empty!" }
            val dialog = InfoMeetingDialog()
            val bundle = Bundle()
            bundle.putString("meetingId", meetingId)
            bundle.putString("meetingToken", meetingToken)
            dialog.arguments = bundle
            return dialog
        }
    }
}
