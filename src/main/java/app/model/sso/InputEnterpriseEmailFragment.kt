/*
 * Shows a sheet where the user types an enterprise email and starts SSO login. Typed text flows
 * into the view model's email LiveData, whose observer enables the continue button and echoes the
 * value back into the field. Continue calls getSsoInfo, and its success navigates the parent to
 * the SSO web login with the auth url. The web screen's result arrives through the back stack
 * entry's saved state and goes to loginWithSso with the target domain. Login success is forwarded
 * to the parent fragment, and the field's state and text are parked in the arguments across view
 * recreation.
 */
package app.model.sso

import android.text.Editable
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.dialog.ModalSheetFragment
import app.error.ApiError.ErrorCode108
import app.errors.getExceptionMessage
import app.login.viewmodel.LoginViewModel
import app.model2.Result
import app.ui.util.Message2
import app.ui.util.ReloginInfo
import app.ui.util.hideLoading
import app.ui.util.navTo2
import app.ui.util.sendMessage
import app.ui.util.showError
import app.ui.util.showLoading
import app.ui.util.showToast
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod.SsoWebViewFragment
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import kotlinx.android.synthetic.main.dialog_input_enterprise_email.*
import timber.log.Timber
import vn.com.vng.zavi.R

class InputEnterpriseEmailFragment :
    ModalSheetFragment(R.layout.dialog_input_enterprise_email) {

    companion object {}

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, which holds because every shown access
     * comes from UI callbacks; the view model is scoped to this fragment.
     */
    private val viewModel: InputEnterpriseEmailViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        EmailViewModelLazy(this)
    )

    private val ssoViewModel: LoginViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SsoViewModelLazy(this)
    )

    override fun onDestroyView() {
        super.onDestroyView()

        val inputEmailState =
            edtEnterpriseEmail.getState()

        // Keep the typed email and its state in the arguments for when the view is recreated
        if (inputEmailState != null) {
            // Nothing is stored when the field reports no state or the fragment has no arguments,
            // so onViewBound then restores nothing.
            arguments?.apply { putSerializable("inputEmailState", inputEmailState) }
            arguments?.apply { putString("email", viewModel.email.value.orEmpty()) }
        }
    }

    override fun onPostViewCreated() {
        // A missing "targetDomain" argument becomes an empty string, which makes getSsoInfo fall
        // back to a public login api.
        viewModel.targetDomain = arguments?.getString("targetDomain", "") ?: ""

        // Sync the email input and the continue button
        viewModel.email.observe(viewLifecycleOwner) { email ->
            run {
                btnContinue.apply {
                    // For example "a@b" enables the button, while "ab" or "" keeps it disabled; no
                    // further format check is made.
                    val emailIsValid = email.isNotEmpty() && email.contains("@")
                    isEnabled = emailIsValid
                }

                edtEnterpriseEmail.apply {
                    // Writing only when the text differs breaks the loop with the text watcher,
                    // which would otherwise call setEmail and re-trigger this observer; the cursor
                    // is then placed after the last character.
                    if (email != getText()) {
                        setText(email)
                        setSelection(email.length)
                    }
                }
            }
        }

        // Receive sso info
        viewModel.loginState.observe(viewLifecycleOwner) { loginResultEvents ->

            when (val result = loginResultEvents.takeContent()) {
                is Result.Success -> {
                    hideLoading()
                    val authenUrl = result.data.authUrl
                    Timber.d("Authen url sso: $authenUrl")

                    // Navigate to the SSO login screen with the auth url
                    parentFragment?.navTo2(R.id.action_sso_login, bundleOf("url" to authenUrl))

                }
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Failure -> {
                    hideLoading()
                    Timber.e(result.error)
                    showError(result.error)
                }
                else -> {}
            }
        }

        // Receive login success
        ssoViewModel.loginResult.observe(viewLifecycleOwner) { loginResultEvents ->

            when (val result = loginResultEvents.takeContent()) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Success -> {
                    hideLoading()

                    // The parent receives the deeplink info from the arguments, possibly null,
                    // with a success tag and this screen's name.
                    parentFragment?.sendMessage(
                        msg = Message2(
                            arguments?.getParcelable<JoinMeetingDeeplinkInfo>(
                                "joinMeetingDeeplinkInfo"
                            ),
                            "loginSsoSuccess",
                            "InputEnterpriseEmail"
                        )
                    )

                }
                is Result.Failure -> {
                    hideLoading()
                    Timber.e(result.error)
                    val errorMessage = getExceptionMessage(requireContext(), result.error)
                    showToast(errorMessage)
                }
                else -> {}
            }
        }

        // Receive Sso Callback
        findNavController()
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<SsoWebViewFragment.SsoEvent>("ssoCallback")
            ?.observe(viewLifecycleOwner) { ssoEvent ->
                ssoEvent.takeContent()?.let { event ->
                    ssoViewModel.loginWithSso(
                        event,
                        viewModel.targetDomain
                    )
                }
            }
    }

    override fun onViewBound() {
        imgClose.apply {
            // Close and back both dismiss with state loss allowed, so a tap after state has been
            // saved does not throw.
            setOnClickListener { dismissAllowingStateLoss() }
        }

        btnBack.apply {
            setOnClickListener { dismissAllowingStateLoss() }
        }

        btnContinue.apply {
            setOnClickListener { viewModel.getSsoInfo() }
        }

        edtEnterpriseEmail.apply {
            val watcher = object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Comparing before setEmail matters: a user edit differs from the stored email
                    // and clears an Error state, while the observer's own setText already matches
                    // it and leaves a restored state in place.
                    if (edtEnterpriseEmail.getText() != viewModel.email.value) {
                        edtEnterpriseEmail.setState(ZaviEditText.State.Normal)
                    }
                    viewModel.setEmail(s?.toString() ?: "")
                }
            }

            // The watcher goes on the inner ZaviInnerEditText child, looked up by id, rather than
            // on the wrapper view.
            findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText).addTextChangedListener(watcher)
        }

        val inputEnterpriseEmailState =
            arguments?.getSerializable("inputEmailState") as? ZaviEditText.State

        inputEnterpriseEmailState?.let {
            edtEnterpriseEmail.apply {
                setState(inputEnterpriseEmailState)
                // Only the Error state needs its message reapplied; other states are restored by
                // setState alone.
                if (inputEnterpriseEmailState == ZaviEditText.State.Error) {
                    setError(getString(R.string.content_email_invalid))
                }
            }
        }

        val inputEmail = arguments?.getString("email")
        // Restoring through setEmail lets the email observer write the text back into the field.
        inputEmail?.let { viewModel.setEmail(inputEmail) }

        edtEnterpriseEmail.requestFocus()
    }

    /**
     * ErrorCode108 marks the field with the invalid-email message instead of the base handling;
     * every other error goes to ModalSheetFragment.
     */
    override fun handleError(error: Throwable, retry: ReloginInfo?) {
        when (error) {
            is ErrorCode108 -> {
                edtEnterpriseEmail.apply {
                    setError(getString(R.string.content_email_invalid))
                }

            }
            else -> {
                super.handleError(error, retry)
            }
        }
    }
}
