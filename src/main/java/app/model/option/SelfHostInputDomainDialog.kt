/*
 * Shows a modal sheet where the user types a self-hosted server domain, and reacts to
 * InputServerViewModel's results. Success opens SelfHostSignInDialog with the verified login info
 * and any deeplink from this dialog's arguments. The two known error codes become inline field
 * errors, and other errors go to handleError. The typed text and the field state are written into
 * the arguments bundle when the view is destroyed and restored in onViewBound, with InputStateInfo
 * carrying the state as a Parcelable.
 */
package app.model.option

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.dialog.ModalSheetFragment
import app.error.ApiError
import app.model.sso.SelfHostSignInDialog
import app.model2.Result
import app.ui.util.handleError
import app.ui.util.hideLoading
import app.ui.util.putValue
import app.ui.util.showDialog
import app.ui.util.showLoading
import unnamed.ServerUrlClickListener
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import vn.com.vng.zavi.R

class SelfHostInputDomainDialog : ModalSheetFragment(R.layout.dialog_self_host_input_server_domain) {
    companion object {
        /**
         * These argument keys are used only here, to persist the domain field across view
         * recreation.
         */
        private const val INPUT_DOMAIN_CONTENT = "inputDomainContent"
        private const val INPUT_DOMAIN_STATE = "inputDomainState"
    }

    /**
     * The view model is resolved on first access through Koin via ViewModelLazyProvider, in this
     * fragment's ViewModelStore. NONE skips synchronization, since the fragment callbacks that
     * touch it run on the main thread.
     */
    val viewModel: InputServerViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazyProvider(this, null, null)
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // Keep the typed domain and its state in the arguments so they survive view recreation
        arguments?.apply {
            with(requireView().findViewById<ZaviEditText>(R.id.edtDomain)) {
                putValue(INPUT_DOMAIN_CONTENT, getText())
                // The saved message is the error text when the field is in Error and the
                // description otherwise, so applyInputState can put it back into the matching
                // slot.
                putValue(
                    INPUT_DOMAIN_STATE, InputStateInfo(
                        state = getState(),
                        message = if (getState() == ZaviEditText.State.Error) {
                            getError()
                        } else {
                            getDescription()
                        }
                    )
                )
            }
        }
    }

    override fun onPostViewCreated() {
        // Observing with viewLifecycleOwner ties the observer to the current view, so a recreated
        // view registers a fresh observer and the old one stops receiving results.
        viewModel.result.observe(viewLifecycleOwner, Observer {
            // Any value that is not Loading, Success or Failure only hides the loading indicator.
            when (val result = it.takeContent()) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Success -> {
                    hideLoading()
                    val deeplinkInfo = arguments?.getParcelable<JoinMeetingDeeplinkInfo>("joinMeetingDeeplinkInfo")
                    // The sign-in dialog gets the UI model under corpLoginInfo and the deeplink,
                    // possibly null, under joinMeetingDeeplinkInfo. These keys are what the
                    // receiving dialog reads from its arguments.
                    SelfHostSignInDialog().run {
                        arguments = bundleOf(
                            "corpLoginInfo" to result.data,
                            "joinMeetingDeeplinkInfo" to deeplinkInfo
                        )
                        this@SelfHostInputDomainDialog.showDialog(this, "SelfHostSelectSignInMethod", false)
                    }
                }
                is Result.Failure -> {
                    hideLoading()
                    // The view model emits ErrorCode97 when offline, so that case shows the
                    // no-network message on the field. ErrorCode98 shows the invalid-domain
                    // message, and every other error goes to the shared handleError.
                    when (val error = result.error) {
                        is ApiError.ErrorCode97 -> {
                            requireView().findViewById<ZaviEditText>(R.id.edtDomain)
                                .setError(getString(R.string.content_no_network_business_domain))
                        }
                        is ApiError.ErrorCode98 -> {
                            requireView().findViewById<ZaviEditText>(R.id.edtDomain)
                                .setError(getString(R.string.content_invalid_business_domain))
                        }
                        else -> {
                            handleError(error)
                        }
                    }
                }
                else -> hideLoading()
            }
        })
    }

    override fun onViewBound() {
        val savedState = arguments
        requireView().findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        with(requireView().findViewById<NestedScrollView>(R.id.scrollView)) {
            // Scroll the domain field into view when the keyboard shrinks the layout
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The scroll happens only when the height shrank, for example from 1200 to
                    // 700, and the inner edit text has focus. A grown or unchanged height does
                    // nothing.
                    if (bottom - top < oldBottom - oldTop) {
                        if (requireView().findViewById<ZaviEditText>(R.id.edtDomain).getEditText().isFocused) {
                            requireView().findViewById<NestedScrollView>(R.id.scrollView)
                                .smoothScrollTo(0, requireView().findViewById<ZaviEditText>(R.id.edtDomain).top)
                        }
                    }
                }
            })
        }

        requireView().findViewById<TextView>(R.id.btnBack)
            .setOnClickListener {
                dismiss()
            }

        // Continue verifies the typed domain with this device's client info.
        requireView().findViewById<TextView>(R.id.btnContinue)
            .setOnClickListener(ServerUrlClickListener(2, this))

        requireView().findViewById<ZaviEditText>(R.id.edtDomain)
            .findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText)
            .addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                // Any edit clears a shown error: the field returns to Normal with the example
                // description. Continue stays enabled only while the text is non-empty.
                override fun afterTextChanged(s: Editable?) {
                    with(requireView().findViewById<TextView>(R.id.btnContinue)) {
                        isEnabled = s.toString().isNotEmpty()
                    }

                    with(requireView().findViewById<ZaviEditText>(R.id.edtDomain)) {
                        setState(ZaviEditText.State.Normal)
                        setDescription(getString(R.string.content_example_domain))
                    }
                }
            })

        // Restoring last matters: setText fires the watcher above, which resets the field to
        // Normal. Only afterwards does applyInputState put the saved state and message back.
        savedState?.apply {
            getString(INPUT_DOMAIN_CONTENT)?.let { content ->
                with(requireView().findViewById<ZaviEditText>(R.id.edtDomain)) {
                    setText(content)
                    // This places the cursor after the last character of the restored text.
                    setSelection(content.length)
                }
            }

            getParcelable<InputStateInfo>(INPUT_DOMAIN_STATE)?.apply {
                applyInputState(this)
            }
        }
    }

    private fun applyInputState(stateInfo: InputStateInfo) {
        with(requireView().findViewById<ZaviEditText>(R.id.edtDomain)) {
            setState(stateInfo.state)
            // States other than Normal and Error are applied through setState alone, and the
            // message is ignored.
            when (stateInfo.state) {
                ZaviEditText.State.Normal -> {
                    setDescription(stateInfo.message)
                }
                ZaviEditText.State.Error -> {
                    setError(stateInfo.message)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The parcel holds a presence flag (1 or 0), then the state name only when the flag is 1, then
     * the message. OptionCreator must read the fields in this same order.
     */
    data class InputStateInfo(
        val state: ZaviEditText.State?,
        val message: String
    ) : Parcelable {
        companion object {
            @Suppress("unused", "UNCHECKED_CAST")
            @JvmField
            val CREATOR = OptionCreator() as Parcelable.Creator<InputStateInfo>
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null state writes only 0 and no name. For example, Error writes 1, then "Error",
            // then the message.
            state?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?: run {
                parcel.writeInt(0)
            }
            parcel.writeString(message)
        }

        /**
         * Nothing written here is a file descriptor, so no special content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }
    }
}
