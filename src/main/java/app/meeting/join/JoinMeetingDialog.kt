/*
 * Drives a modal sheet form for joining a meeting by room ID, password and display name, with mic
 * and camera options. Input flows one way: text watchers and checkbox listeners write into the
 * view model's joinMeetingUiModel, and the observers set up in onViewBound copy that model back
 * onto the views only where they differ. Join, captcha and login events from the view model switch
 * the loading state and open child dialogs, whose messages come back through invoke. Views are
 * found through findCachedView, whose cache is cleared in onDestroyView so a recreated layout is
 * not served stale views.
 */
package app.meeting.join

import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.captcha.CaptchaInput
import app.captcha.CaptchaInputDialog
import app.login.zalo.LoginRequiredDialog
import app.dialog.ModalSheetFragment
import app.meeting.join.JoinMeetingViewModel.JoinMeetingUiField
import app.model2.Result
import app.ui.util.DebouncedClickListener
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.ui.util.ReloginInfo
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import com.ralravel.zavi.ui.widget.view.ZaviMeetingIdEditText
import java.util.HashMap
import unnamed.BooleanSettingUpdater
import vn.com.vng.zavi.R

class JoinMeetingDialog : ModalSheetFragment(R.layout.dialog_join_meeting), MessageHandler {

    /**
     * Built on first access, without locking, by calling the factory with this fragment as the
     * store owner.
     */
    val viewModel: JoinMeetingViewModel by lazy(LazyThreadSafetyMode.NONE, JoinMeetingViewModelFactory(this))

    override fun onViewBound() {
        // Views are written only when the model disagrees with them, so echoing the user's own
        // edit back changes nothing and leaves the caret in place.
        viewModel.joinMeetingUiModel.observe(viewLifecycleOwner, Observer {
            // The ID is compared against realText, the same property MeetingIdTextWatcher stores
            // into the model, so both sides compare the same form of the text.
            if (it.meetingId.value != findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).realText) {
                findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).setText(it.meetingId.value)
                // After text is replaced in a focused field, the caret moves to the end so typing
                // continues after the new value.
                if (findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).hasFocus()) {
                    findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).setSelection(findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).getText()?.length ?: 0)
                }
            }

            if (it.meetingPassword.value != findCachedView<ZaviEditText>(R.id.form_room_pass).getText()) {
                findCachedView<ZaviEditText>(R.id.form_room_pass).setText(it.meetingPassword.value)
                if (findCachedView<ZaviEditText>(R.id.form_room_pass).hasFocus()) {
                    findCachedView<ZaviEditText>(R.id.form_room_pass).setSelection(it.meetingPassword.value.length)
                }
            }

            if (it.displayName.value != findCachedView<ZaviEditText>(R.id.form_user_name).getText()) {
                findCachedView<ZaviEditText>(R.id.form_user_name).setText(it.displayName.value)
                if (findCachedView<ZaviEditText>(R.id.form_user_name).hasFocus()) {
                    findCachedView<ZaviEditText>(R.id.form_user_name).setSelection(it.displayName.value.length)
                }
            }

            // Update checkbox
            if (it.disableMic.value != findCachedView<ZaviCheckBox>(R.id.option_1_check).isChecked) {
                findCachedView<ZaviCheckBox>(R.id.option_1_check).isChecked = it.disableMic.value
            }
            if (it.disableCamera.value != findCachedView<ZaviCheckBox>(R.id.option_2_check).isChecked) {
                findCachedView<ZaviCheckBox>(R.id.option_2_check).isChecked = it.disableCamera.value
            }
            // A box is locked only when its value came from the server, is true, and the user is
            // not the owner; for example a server-set disableMic of true for a non-owner gives
            // false || false || false, so the mic box is disabled, while an owner can always
            // toggle it.
            findCachedView<ZaviCheckBox>(R.id.option_1_check).isEnabled = !it.disableMic.isFromServer || !it.disableMic.value || it.isOwner.value
            findCachedView<ZaviCheckBox>(R.id.option_2_check).isEnabled = !it.disableCamera.isFromServer || !it.disableCamera.value || it.isOwner.value
        })

        viewModel.joinMeetingResult.observe(viewLifecycleOwner, Observer {
            // Loading shows the spinner, Success and Failure both hide it, and any other content,
            // including a null from takeContent, falls to the empty else.
            when (val result = it.takeContent()) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Success -> {
                    hideLoading()

                    // Read into a local before dismiss() so the success message goes to the parent
                    // the dialog was attached to.
                    val parentFragment = parentFragment
                    dismiss()

                    (parentFragment as? MessageHandler)?.invoke(
                        Message2(
                            result.data,
                            "join_meeting_success"
                        )
                    )
                }
                is Result.Failure -> {
                    hideLoading()
                    // The 1001 passed here is the value invoke checks on actionReloginSuccess, so
                    // a relogin after a failed join refetches meeting info.
                    handleError(result.error, ReloginInfo(viewModel.getLoggedInUser()?.type, 1001))
                }
                else -> {}
            }
        })

        viewModel.captchaResult.observe(viewLifecycleOwner, Observer {
            val result = it.takeContent()
            hideLoading()
            when (result) {
                is Result.Success -> {
                    // The captcha dialog is shown as a child; a continue message carrying a
                    // CaptchaInput that reaches invoke retries joinMeeting with its token and
                    // captcha.
                    CaptchaInputDialog.newInstance(
                        token = result.data.token,
                        captcha = result.data.captcha,
                        expiredSec = result.data.expireSec,
                        requestCode = "default"
                    ).show(childFragmentManager, "Captcha")
                }
                is Result.Failure -> {
                    // No relogin code is passed here, so a relogin after this failure does not
                    // match invoke's 1001 branch.
                    handleError(result.error, ReloginInfo(viewModel.getLoggedInUser()?.type, null))
                }
                else -> {}
            }

        })

        viewModel.loginRequiredEvent.observe(viewLifecycleOwner, Observer {
            it.takeContent()?.let {
                hideLoading()

                LoginRequiredDialog().show(childFragmentManager, "LoginRequire")
            }
        })

        viewModel.validationErrors.observe(viewLifecycleOwner, Observer {
            // A field shows its error only when it is a key in errors and valid is false; in every
            // other case it is reset to the normal state.
            val (valid, errors) = it
            val normalState = ZaviEditText.State.Normal
            val errorState = ZaviEditText.State.Error

            // Join is enabled only with no errors and all three fields non-empty, read from the
            // views rather than the model; an empty password alone keeps it disabled.
            findCachedView<TextView>(R.id.join_room).isEnabled = errors.isEmpty() && findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).getText().isNullOrEmpty().not() &&
                    findCachedView<ZaviEditText>(R.id.form_room_pass).getText().isNullOrEmpty().not() && findCachedView<ZaviEditText>(R.id.form_user_name).getText().isNullOrEmpty().not()

            if (errors.containsKey(FormField.ID) && !valid) {
                findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).setState(errorState)
                findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).setError(getString(R.string.create_hint_error))
            } else {
                findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).setState(normalState)
            }
            if (errors.containsKey(FormField.PASSWORD) && !valid) {
                findCachedView<ZaviEditText>(R.id.form_room_pass).setState(errorState)
                findCachedView<ZaviEditText>(R.id.form_room_pass).setError(getString(R.string.create_hint_error))
            } else {
                findCachedView<ZaviEditText>(R.id.form_room_pass).setState(normalState)
            }
            if (errors.containsKey(FormField.DISPLAY_NAME) && !valid) {
                findCachedView<ZaviEditText>(R.id.form_user_name).setState(errorState)
                findCachedView<ZaviEditText>(R.id.form_user_name).setError(getString(R.string.create_hint_error))
            } else {
                findCachedView<ZaviEditText>(R.id.form_user_name).setState(normalState)
            }
        })
    }

    override fun onPostViewCreated() {
        // When the scroll view shrinks while the display name input is focused, it scrolls to that
        // field's top; a height going from 1200 to 800 gives diff -400 and scrolls, while growth
        // or no change does not.
        findCachedView<NestedScrollView>(R.id.scrollView).addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val diff = (bottom - top) - (oldBottom - oldTop)
            if (diff < 0 && findCachedView<ZaviEditText>(R.id.form_user_name).getEditText().isFocused) {
                findCachedView<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, findCachedView<ViewGroup>(R.id.form_user_name).top)
            }
        }

        // Close button
        findCachedView<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        // Room ID
        findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).apply {
            (findCachedView(R.id.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(MeetingIdTextWatcher(this, this@JoinMeetingDialog))
            // Leaving the ID field runs MeetingIdFocusListener, which may fetch meeting info for
            // the entered ID.
            setOnEditTextFocusChangeListener(MeetingIdFocusListener(this, this@JoinMeetingDialog))
        }

        findCachedView<ZaviEditText>(R.id.form_room_pass).apply {
            (findCachedView(R.id.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Edits count only while the field has focus and only when they differ from
                    // the model, so the observer's own setText calls never produce a new model.
                    if (findCachedView<ZaviEditText>(R.id.form_room_pass).hasFocus()) {
                        // The flag is set on every focused edit, even one that leaves the model
                        // unchanged.
                        viewModel.passwordValidationEnabled = true
                        with(viewModel) {
                            val newPass = s?.toString().orEmpty()
                            if (newPass != getJoinMeetingUiModel().meetingPassword.value) {
                                val model = getJoinMeetingUiModel()
                                // Only the password field is replaced, with false as its second
                                // argument; every other field keeps its current value and flag.
                                joinMeetingUiModel.value = model.copy(meetingPassword = JoinMeetingUiField(newPass, false))
                            }
                        }
                    }
                }
            })
        }

        // Display name
        findCachedView<ZaviEditText>(R.id.form_user_name).apply {
            (findCachedView(R.id.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    if (findCachedView<ZaviEditText>(R.id.form_user_name).hasFocus()) {
                        // Same flow as the password watcher, applied to displayName and its
                        // validation flag.
                        viewModel.displayNameValidationEnabled = true
                        with(viewModel) {
                            val newDisplayName = s?.toString().orEmpty()
                            if (newDisplayName != getJoinMeetingUiModel().displayName.value) {
                                val model = getJoinMeetingUiModel()

                                joinMeetingUiModel.value = model.copy(displayName = JoinMeetingUiField(newDisplayName, false))
                            }
                        }
                    }
                }
            })
        }

        // Disable mic and disable camera
        findCachedView<ZaviCheckBox>(R.id.option_1_check).onCheckedChangeListener = BooleanSettingUpdater(0, this)
        findCachedView<ZaviCheckBox>(R.id.option_2_check).onCheckedChangeListener = BooleanSettingUpdater(1, this)

        // Join button
        findCachedView<TextView>(R.id.join_room).setOnClickListener(object : DebouncedClickListener(300L) {
            override fun onDebouncedClick(view: View) {
                // This path uses the no-argument joinMeeting; the captcha retry in invoke passes a
                // token and captcha instead.
                viewModel.joinMeeting()
            }
        })

        // The ID field starts focused, so its watcher accepts typing at once and leaving it
        // triggers the meeting-info fetch.
        findCachedView<ZaviMeetingIdEditText>(R.id.form_room_id).requestFocus()
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * Returns the view for id from viewCache, looking it up under the root view on a miss; a null
     * entry also counts as a miss, so a lookup that found nothing is tried again next time. The
     * unchecked cast means a wrong T only fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            // No view yet: nothing is looked up or cached
            val root = view ?: return null as T
            cachedView = root.findViewById(id)
            viewCache[id] = cachedView
        }
        return cachedView as T
    }

    /**
     * Routes messages from child dialogs: captcha continue retries the join, while a login success
     * or a relogin tagged 1001 refetches meeting info; other tags are ignored.
     */
    override fun invoke(result: Message2<Any>) {
        when {
            // The is-check on value guards the CaptchaInput casts below.
            result.tag == "action_captcha_click_continue" && result.value is CaptchaInput -> {
                with(result) {
                    viewModel.joinMeeting(
                        (value as CaptchaInput).token, (value as CaptchaInput).captcha
                    )
                }
            }

            result.tag == "login_zalo_success" -> {
                viewModel.fetchMeetingInfo()
            }

            result.tag == "actionReloginSuccess" && result.value == 1001 -> {
                viewModel.fetchMeetingInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed layout so the next view creation looks them up again.
        viewCache.clear()
    }

    companion object
}
