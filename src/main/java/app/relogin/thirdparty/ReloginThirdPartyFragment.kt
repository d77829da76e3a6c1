/*
 * Drives a re-login dialog for a user signed in through a third-party provider. The view model
 * supplies the current user, which fills the header views and decides in startRelogin which flow
 * runs. One ordinal starts a Zalo OAuth login guarded by a freshly generated PKCE verifier and
 * challenge. Another asks the view model for SSO info and then navigates to a web view. Zalo
 * results return through loginListener to onUserSelected, SSO results through the back stack
 * entry's saved state, and both end in a call on the main view model.
 */
package app.relogin.thirdparty

import android.content.Context
import android.os.Bundle
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.model2.Result
import app.meeting.view.MeetingCallback
import ui.dialog.relogin.ReloginBaseDialog
import zalo.oauth.LoginResult
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import unnamed.DialogClickListener
import zalo.oauth.error.LoginError
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod.SsoWebViewFragment
import kotlinx.android.synthetic.main.dialog_relogin_third_party.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import vn.com.vng.zavi.R
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom

class ReloginThirdPartyFragment : ReloginBaseDialog(R.layout.dialog_relogin_third_party),
    MeetingCallback {

    private val viewModel: ReloginThirdPartyViewModel by viewModel()
    /**
     * Set together in startRelogin and read in onUserSelected; both must be non-null there or the
     * login is refused with a toast.
     */
    private var codeVerifier: String? = null
    private var codeChallenge: String? = null
    /**
     * Maps Zalo SDK outcomes: errors and cancels only close the loading dialog, while success
     * forwards the OAuth code, a null code becoming an empty string that onUserSelected rejects.
     */
    private val loginListener = object : LoginCallback() {
        override fun onLoginError(error: LoginError) {
            dismissLoadingDialog()
        }

        override fun onLoginSuccess(result: LoginResult) {
            onUserSelected(result.oauthCode ?: "")
        }

        override fun onLoginCancel(context: Context?) {
            super.onLoginCancel(context)
            dismissLoadingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pair written by onSaveInstanceState so a Zalo callback arriving after
        // recreation can still complete the exchange.
        savedInstanceState?.getString(CODE_VERIFIER)?.let { verifier ->
            codeVerifier = verifier
        }
        savedInstanceState?.getString(CODE_CHALLENGE)?.let { challenge ->
            codeChallenge = challenge
        }
    }
    override fun onPostViewCreated() {
        super.onPostViewCreated()

        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { user ->
            txtUserName.text = user.name
            txtEmail.text = if (user.type == User.UserType.ZALO) {
                getString(R.string.zalo_account)
            } else {
                user.email
            }
            avatarView.userName = user.name
            avatarView.avatarUrl = user.avatarUrl
        })

        // Follows loading, success and failure from fetchSsoInfo; on success the returned auth URL
        // is passed as the "url" argument to the SSO destination, navigated from the parent
        // fragment.
        viewModel.loginState.observe(viewLifecycleOwner, Observer { loginState ->
            when (val result = loginState.takeContent()) {
                is Result.Success -> {
                    dismissLoadingDialog()
                    Timber.d("Authen url sso: ${result.data.authUrl}")
                    parentFragment?.safeNavigate(
                        R.id.action_sso_login,
                        bundleOf("url" to result.data.authUrl)
                    )
                }
                is Result.Loading -> showLoadingDialog()
                is Result.Failure -> {
                    dismissLoadingDialog()
                    Timber.e(result.error)
                    showError(result.error)
                }
                else -> {}
            }
        })
        // The SSO web view reports back through this back stack entry's saved state under
        // "ssoCallback"; the event content is handed to the main view model's SSO login.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<SsoWebViewFragment.SsoEvent>(
            "ssoCallback"
        )?.observe(viewLifecycleOwner, Observer { event ->
            event.takeContent()?.let { result ->
                getMainViewModel().loginWithSso(result, "")
            }
        })
    }

    override fun onViewBound() {
        imgClose.setOnClickListener(DialogClickListener(0, this))
        btnContinue.setOnClickListener(DialogClickListener(1, this))
    }

    /**
     * Completes the Zalo flow by exchanging the code together with the verifier and challenge
     * generated before the login started.
     */
    override fun onUserSelected(authCode: String) {
        dismissLoadingDialog()
        val verifier = codeVerifier
        val challenge = codeChallenge
        if (authCode.isNotEmpty() && verifier != null && challenge != null) {
            getMainViewModel().loginWithOauthCode(
                authCode,
                verifier,
                challenge
            )
        } else {
            showToast(R.string.couldnt_log_in_via_zalo)
        }
    }

    fun startRelogin() {
        val user = viewModel.userLiveData.value
        if (user == null) {
            Timber.e("Missing user when relogin third party")
            return
        }
        // Branches on the ordinal of User.UserType
        when (user.type.ordinal) {
            1 -> {
                showLoadingDialog()
                try {
                    // 32 random bytes encode to a 43-character URL-safe verifier without padding;
                    // its SHA-256 digest, also 32 bytes, encodes to a 43-character challenge.
                    val sr = SecureRandom()
                    val code = ByteArray(32)
                    sr.nextBytes(code)
                    codeVerifier =
                        android.util.Base64.encodeToString(code, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).also { verifier ->
                            codeChallenge = try {
                                val bytes = verifier.toByteArray(Charset.forName("US-ASCII"))
                                val md: MessageDigest = MessageDigest.getInstance("SHA-256")
                                md.update(bytes, 0, bytes.size)
                                val digest = md.digest()
                                android.util.Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                ""
                            }
                        }
                    // Only the challenge goes to the Zalo login; the verifier stays in the
                    // fragment until onUserSelected.
                    loginWithZalo(requireActivity(), codeChallenge!!, loginListener)

                } catch (e: Exception) {
                    dismissLoadingDialog()
                }
            }
            3 -> {
                // Loading and navigation follow through the loginState observer rather than here.
                viewModel.fetchSsoInfo()
            }
        }
    }

    /**
     * Shows the same failure toast as a refused login and closes the loading dialog.
     */
    override fun onPageSelected(position: Int) {
        dismissLoadingDialog()
        showToast(R.string.couldnt_log_in_via_zalo)
        Timber.d("Login fail: $position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only when both are set, matching the both-or-nothing check in onUserSelected.
        if (codeChallenge != null && codeVerifier != null) {
            outState.putAppString( CODE_VERIFIER, codeVerifier!!)
            outState.putAppString(CODE_CHALLENGE, codeChallenge!!)
        }
        super.onSaveInstanceState(outState)
    }
    companion object {
        private const val CODE_VERIFIER = "code_verifier"
        private const val CODE_CHALLENGE = "code_challenge"
    }
}
