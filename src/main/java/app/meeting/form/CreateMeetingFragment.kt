/*
 * Shows the create-meeting sheet and keeps its inputs in step with the view model's form state.
 * Typing in a focused field writes into formState, and FormStateObserver writes formState back
 * into the fields. ValidationObserver drives the error display and the create button, and
 * MeetingResultObserver handles the creation result. Screen state survives view recreation:
 * onDestroyView saves it into the fragment arguments, and onViewCreated reads it back before the
 * observers attach. A re-login success message routed through invoke restarts meeting creation.
 */
package app.meeting.form

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.dialog.ModalSheetFragment
import app.meeting.form.CreateMeetingViewModel.CreateMeetingFormUiModel
import app.prefs.ApiConfigPrefs
import app.ui.util.Message2
import app.ui.util.MessageHandler
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FocusIdSavingListener
import unnamed.MeetingActionClickListener2
import unnamed.SettingToggle
import vn.com.vng.zavi.R
import timber.log.Timber
import app.util.ActivityUtils

class CreateMeetingFragment : ModalSheetFragment(R.layout.dialog_create_meeting), MessageHandler {

    companion object {

        /**
         * Argument key for the parcelable form state, written in onDestroyView and read back in
         * onViewCreated.
         */
        private const val KEY_FORM_STATE = "formState"

        private const val KEY_FIRST_ENTRANCE = "firstEntrance"

        /**
         * Request code sent with ReloginInfo when creation fails, so invoke can match it and retry
         * after re-login succeeds.
         */
        const val RC_RELOGIN = 1000
    }

    val viewModel: CreateMeetingViewModel by viewModel()

    override fun onViewBound() {
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(MeetingActionClickListener2(0, this))
        requireView().findViewById<TextView>(R.id.btnCreate).setOnClickListener(MeetingActionClickListener2(1, this))

        requireView().findViewById<TextView>(R.id.btnCreateRandom).setOnClickListener(MeetingActionClickListener2(2, this))

        // Setup maxLength
        requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setMaxLength(when (val savedMaxNameLength = (viewModel.preferencesHelper as ApiConfigPrefs).store.getInt("MAX_ROOM_NAME_LENGTH")) {
            // A stored limit of 0 falls back to 80 characters, while a stored 120 is used as is.
            0 -> 80
            else -> savedMaxNameLength
        })

        // Bind to view model
        requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText).addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Only edits made while the field has focus reach formState, so text that
                // FormStateObserver sets on an unfocused field is not written back. In a focused
                // field the echoed value already equals the state, so the observer makes no
                // further setText call.
                if (requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).hasFocus()) {
                    viewModel.formState.value = viewModel.getCurrentFormState().copy(name = editable?.toString() ?: "")
                }
            }
        })
        requireView().findViewById<ZaviEditText>(R.id.edtPassword).findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText).addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Goes through updatePassword, which copies the current state with the new
                // password just as the name watcher does for the name.
                if (requireView().findViewById<ZaviEditText>(R.id.edtPassword).hasFocus()) {
                    viewModel.updatePassword(editable?.toString() ?: "")
                }
            }
        })

        requireView().findViewById<ZaviEditText>(R.id.edtMeetingName).setOnEditTextFocusChangeListener(FocusIdSavingListener(0, this@CreateMeetingFragment))
        requireView().findViewById<ZaviEditText>(R.id.edtPassword).setOnEditTextFocusChangeListener(FocusIdSavingListener(1, this@CreateMeetingFragment))

        requireView().findViewById<ZaviCheckBox>(R.id.option_1_check).onCheckedChangeListener =
            SettingToggle(1, this)
        requireView().findViewById<ZaviCheckBox>(R.id.option_2_check).onCheckedChangeListener =
            SettingToggle(2, this)
        requireView().findViewById<ZaviCheckBox>(R.id.option_3_check).onCheckedChangeListener =
            SettingToggle(0, this)

        // Align the random button's top with the inner edit text of the password field
        requireView().findViewById<ZaviEditText>(R.id.edtPassword).setOnAlignToInnerEditText { editTextWidth: Int ->
            ConstraintSet().run {
                val content = requireView().findViewById<ConstraintLayout>(R.id.content)
                val btnCreateRandom = requireView().findViewById<TextView>(R.id.btnCreateRandom)
                val edtPassword = requireView().findViewById<ZaviEditText>(R.id.edtPassword)
                // Cloning first keeps every other constraint of content, and only the top link of
                // btnCreateRandom is replaced. The callback's value becomes the top margin from
                // edtPassword's top, so 24 places the button 24 pixels below that edge.
                clone(content)
                connect(btnCreateRandom.id, ConstraintSet.TOP, edtPassword.id, ConstraintSet.TOP, editTextWidth)
                applyTo(content)
            }
        }
    }

    override fun invoke(event: Message2<Any>) {
        when {
            // Only a re-login success carrying RC_RELOGIN starts createMeeting again, and every
            // other message falls through unhandled.
            event.value == RC_RELOGIN && event.tag == "actionReloginSuccess" -> viewModel.createMeeting()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Init first name
        val currentFormState = viewModel.formState.value
        // The placeholder name is filled in only when the state's name is empty, by formatting the
        // current user's name into the template. With no user, the name stays empty.
        if (currentFormState != null && currentFormState.name.isEmpty()) {
            val firstName = getString(R.string.format_name_place_holder)
            val currentUser = viewModel.currentUser
            if (currentUser != null) {
                viewModel.formState.value = viewModel.getCurrentFormState().copy(name = String.format(firstName, currentUser.name))
            } else {
                Timber.w("Not have current user")
            }
        }

        // Restore screen state.
        arguments?.getBoolean(KEY_FIRST_ENTRANCE, true)?.let { viewModel.firstEntrance = it }
        // A saved state from the arguments replaces the one built above, so a recreated sheet
        // keeps the user's edits instead of the placeholder.
        arguments?.getParcelable<CreateMeetingFormUiModel>(KEY_FORM_STATE)?.let { viewModel.formState.value = it }
        // The scroll is posted so it runs after the view has been laid out. (This is ScrollToViewRunnable's
        // field case, which builds only together with the chat and call lists it also serves.)
        arguments?.getInt("focusedId", View.NO_ID)?.takeIf { it != View.NO_ID }?.let { focusedId ->
            view.post { view.findViewById<ZaviEditText>(focusedId)?.run { getEditText().requestFocus(); setSelection(getText().length) } }
        }

        // The observers are tied to viewLifecycleOwner, so they detach with the view. LiveData
        // hands each one the current value as it attaches, which fills the fields, checkboxes and
        // validation state at once.
        viewModel.formState.observe(viewLifecycleOwner, FormStateObserver(this))
        viewModel.validationState.observe(viewLifecycleOwner, ValidationObserver(this))
        viewModel.meetingResult.observe(viewLifecycleOwner, MeetingResultObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Save screen state into the arguments.
        arguments?.let {
            // Runs only when the fragment has arguments, and what it saves here is what
            // onViewCreated reads back if the view is created again.
            viewModel.formState.value?.run { ActivityUtils.putBundleValue(it, KEY_FORM_STATE, this) }
            ActivityUtils.putBundleValue(it, KEY_FIRST_ENTRANCE, viewModel.firstEntrance)
        }
    }
}
