/*
 * Offers sign-in methods in a sheet and completes the OAuth code login. Method buttons get
 * SelectSignInMethodClickListener instances with this dialog as callback. When the external login
 * reports success, loginCallback passes the code to onUserSelected, which calls loginWithOauthCode
 * with the stored code verifier and challenge. These two values are saved to and restored from the
 * instance state so they survive recreation. The view model's loginResult drives the loading
 * indicator, error toasts and a success message to the parent fragment.
 */
package app.model.sso

import android.content.Context
import android.os.Bundle
import app.dialog.ModalSheetFragment
import app.errors.getExceptionMessage
import app.login.viewmodel.LoginViewModel
import app.meeting.view.MeetingCallback
import app.model2.Result
import app.ui.util.Message2
import app.ui.util.hideLoading
import app.ui.util.makeGone
import app.ui.util.makeVisible
import app.ui.util.sendMessage
import app.ui.util.showLoading
import app.ui.util.showToast
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import unnamed.SelectSignInMethodClickListener
import zalo.oauth.LoginResult
import zalo.oauth.error.LoginError
import kotlinx.android.synthetic.main.dialog_select_sign_in_method.*
import timber.log.Timber
import vn.com.vng.zavi.R

class SelectSignInMethodDialog :
    ModalSheetFragment(R.layout.dialog_select_sign_in_method),
    MeetingCallback {

    private val viewModel: LoginViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SignInMethodSsoViewModelLazy(this)
    )

    /**
     * Success routes through onUserSelected, where a null code becomes empty and ends in the
     * failure toast; cancel and error only hide the loading indicator.
     */
    @JvmField
    val loginCallback = object : LoginCallback() {

        override fun onLoginSuccess(result: LoginResult) {
            onUserSelected(result.oauthCode.orEmpty())
        }

        override fun onLoginCancel(context: Context?) {
            super.onLoginCancel(context)
            hideLoading()
        }

        override fun onLoginError(error: LoginError?) {
            hideLoading()
        }
    }

    companion object {
        /**
         * Both arguments are always written into the bundle, so with the defaults onViewBound
         * hides the first method button and the success message carries null.
         */
        fun newInstance(
            signWithZalo: Boolean = false,
            joinMeetingDeeplinkInfo: JoinMeetingDeeplinkInfo? = null
        ): SelectSignInMethodDialog {
            val dialog =
                SelectSignInMethodDialog()
            val args = Bundle()
            args.putBoolean("signInWithZalo", signWithZalo)
            args.putParcelable("joinMeetingDeeplinkInfo", joinMeetingDeeplinkInfo)
            dialog.arguments = args
            return dialog
        }
    }

    // OAuth
    @JvmField
    var codeChallenge: String? = null
    /**
     * Both values must be non-null for onUserSelected to attempt a login; onCreate and
     * onSaveInstanceState carry them across recreation.
     */
    @JvmField
    var codeVerifier: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is restored only when it was saved; an absent key leaves the field untouched.
        savedInstanceState?.getString("code_verifier")?.let { savedVerifier ->
            codeVerifier = savedVerifier
        }
        savedInstanceState?.getString("code_challenge")?.let { savedChallenge ->
            codeChallenge = savedChallenge
        }
    }

    override fun onPostViewCreated() {
        // Receive login success
        viewModel.loginResult.observe(viewLifecycleOwner) { loginResultEvents ->

            when (val result = loginResultEvents.takeContent()) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Success -> {
                    hideLoading()

                    parentFragment?.sendMessage(
                        msg = Message2(
                            arguments?.getParcelable<JoinMeetingDeeplinkInfo>(
                                "joinMeetingDeeplinkInfo"
                            ),
                            "signInWithZaloSuccess",
                            "SelectSignInMethodDialog"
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
    }

    override fun onViewBound() {
        // The header image is shown only when dialogType equals "ModalBottomSheet".
        val showBottomSheet = this.dialogType == "ModalBottomSheet"

        if (showBottomSheet) {
            imgMain.apply {
                makeVisible()
            }
        } else {
            imgMain.apply {
                makeGone()
            }

        }

        // The first method button and its listener appear only when the argument is true; a
        // missing bundle or key hides it.
        if (arguments?.getBoolean("signInWithZalo") == true) {
            btnZaloMethod.apply {
                makeVisible()
            }

            btnZaloMethod.apply {
                setOnClickListener(SelectSignInMethodClickListener(0, this@SelectSignInMethodDialog))
            }

        } else {
            btnZaloMethod.apply {
                makeGone()
            }
        }

        imgClose.apply {
            setOnClickListener { dismissAllowingStateLoss() }
        }

        btnEmailMethod.apply {
            setOnClickListener(SelectSignInMethodClickListener(2, this@SelectSignInMethodDialog))
        }

        btnSelfHostMethod.apply {
            setOnClickListener(SelectSignInMethodClickListener(3, this@SelectSignInMethodDialog))
        }
    }

    /**
     * Loading is hidden before either outcome; a login is attempted only with a non-empty code and
     * both stored values, so an empty code from a null oauthCode shows the failure toast.
     */
    override fun onUserSelected(oauthCode: String) {
        hideLoading()
        val theCodeVerifier = codeVerifier
        val theCodeChallenge = codeChallenge
        if (oauthCode.isNotEmpty() && theCodeVerifier != null && theCodeChallenge != null) {
            viewModel.loginWithOauthCode(oauthCode, theCodeVerifier, theCodeChallenge)
        } else {
            showToast(R.string.couldnt_log_in_via_zalo)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The nested lets write both keys only when both values are non-null, so onCreate never
        // restores just one of them.
        codeChallenge?.let {
            codeVerifier?.let {
                outState.putString("code_verifier", codeVerifier)
                outState.putString("code_challenge", codeChallenge)
            }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Treated as a failed login: it hides loading, shows the failure toast and logs the position.
     */
    override fun onPageSelected(position: Int) {
        hideLoading()
        showToast(R.string.couldnt_log_in_via_zalo)
        Timber.d("Login fail: $position")
    }

}
