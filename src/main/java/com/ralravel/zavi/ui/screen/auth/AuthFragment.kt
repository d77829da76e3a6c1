/*
 * Runs the sign-in screen: it starts third-party OAuth sign-in, guest joins and company sign-in,
 * and turns their results into navigation. setUpObservers ties these sources to the view
 * lifecycle: LoginViewModel login results, AuthViewModel session checks,
 * CheckDeeplinkDomainViewModel deeplink checks and SSO results from the navigation back stack.
 * Dialogs report back through invoke, keyed by message tag and text. Many paths end in
 * checkAuthenticated, whose result decides between the home screen and a meeting. The OAuth code
 * verifier and challenge are kept across recreation through the saved instance state.
 */
package com.ralravel.zavi.ui.screen.auth

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod.SsoWebViewFragment
import app.model2.Result
import app.errors.getExceptionMessage
import app.ui.util.Consumable
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.meeting.view.MeetingCallback
import app.accounts.ui.EnterpriseJoinFailedDialog
import app.meeting.info.InfoMeetingDialog
import app.login.viewmodel.LoginViewModel
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.CheckDeeplinkDomainViewModel
import app.ui.base.BaseFragment
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import zalo.oauth.LoginResult
import zalo.oauth.error.LoginError
import core.platform.android.ui.common.ext.dismissLoading
import core.platform.android.ui.common.ext.navigate
import core.platform.android.ui.common.ext.putBundleValue
import core.platform.android.ui.common.ext.showDialog
import core.platform.android.ui.common.ext.showLoading
import core.platform.android.ui.common.ext.showToast
import core.platform.android.ui.common.ext.showToastRes
import unnamed.AuthClickListener
import unnamed.AuthStateObserver
import kotlinx.android.synthetic.main.fragment_auth.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import vn.com.vng.zavi.R

class AuthFragment : BaseFragment(R.layout.fragment_auth), MessageHandler, MeetingCallback {

    // Used to keep the reference of an authentication request that come from Zalo for latter retrieve OAuth codes
    @JvmField
    var codeVerifier: String? = null
    /**
     * Paired with codeVerifier: sign-in with an OAuth code goes ahead only when both are set, and
     * they are only saved together.
     */
    @JvmField
    var codeChallenge: String? = null

    /**
     * Bridges the Zalo SDK result back to the fragment. Success hands on the OAuth code, using an
     * empty string when it is null, which onUserSelected then rejects with the failure toast.
     * Error and cancel only hide the loading indicator.
     */
    @JvmField
    val loginCallback: LoginCallback = object : LoginCallback() {
        override fun onLoginSuccess(result: LoginResult) {
            onUserSelected(result.oauthCode.orEmpty())
        }

        override fun onLoginError(error: LoginError) {
            dismissLoading()
        }

        override fun onLoginCancel(context: Context?) {
            super.onLoginCancel(context)
            dismissLoading()
        }
    }

    /**
     * Holds the pending meeting in meetingResult and the deeplink state, and reports through
     * authResult whether to go home after a session check.
     */
    val createOrJoinViewModel: AuthViewModel by viewModel()

    private val authViewModel: LoginViewModel by viewModel()

    val joinMeetingViewModel: CheckDeeplinkDomainViewModel by viewModel()

    override fun setUpObservers() {
        // A join-meeting deeplink passed in the arguments is handled once and then removed from them.
        arguments?.getParcelable<JoinMeetingDeeplinkInfo>("joinMeetingDeeplinkInfo")
            ?.let { joinMeetingDeepLink ->
                startJoinMeeting(forwardToMeeting = true, deeplink = joinMeetingDeepLink)
                // The key is cleared so that a later call of setUpObservers on the same arguments,
                // such as after the view is recreated, does not start the guest join a second
                // time.
                arguments?.let { putBundleValue(it, "joinMeetingDeeplinkInfo", null) }
            }
        // A finished sign-in goes home; a finished guest sign-in goes on to the pending deeplink or
        // to the join dialog.
        authViewModel.loginResult.observe(viewLifecycleOwner, AuthStateObserver<Any>(0, this))
        authViewModel.secondaryLoginResult.observe(viewLifecycleOwner, AuthStateObserver<Any>(1, this))
        // Both the event and the pending meeting are consumed here, so each is acted on once.
        // Traced: no meeting and true goes home; no meeting and false does nothing; a meeting and
        // true goes home with it under "forwardToMeeting"; a meeting and false opens the meeting
        // screen directly.
        createOrJoinViewModel.authResult.observe(
            viewLifecycleOwner,
            Observer { event ->
                event.takeContent()?.let { navigateToHome ->
                    val joinResult = createOrJoinViewModel.meetingResult.value?.takeContent()
                    if (joinResult == null) {
                        if (navigateToHome) {
                            navigate(
                                R.id.action_auth_navigate_to_home
                            )
                        }
                    } else {
                        if (navigateToHome) {
                            navigate(
                                R.id.action_auth_navigate_to_home,
                                bundleOf("forwardToMeeting" to joinResult)
                            )
                        } else {
                            navigate(
                                R.id.action_auth_to_meeting,
                                bundleOf("meeting_info" to joinResult)
                            )
                        }
                    }
                }
            }
        )
        // A success carries a pair of whether the deeplink may be joined and its info: true opens
        // the meeting info dialog, false the enterprise join failure dialog. A failure shows the
        // error as a toast. Other states are ignored, leaving any loading indicator up.
        joinMeetingViewModel.result.observe(viewLifecycleOwner, Observer { res ->
            when (res) {
                is Result.Success<*> -> {
                    dismissLoading()
                    val (canJoin, joinInfo) =
                        res.data as Pair<Boolean, JoinMeetingDeeplinkInfo>
                    if (canJoin) {
                        joinMeeting(joinInfo.meetingId, joinInfo.meetingToken)
                    } else {
                        showEnterpriseJoinFailed(joinInfo)
                    }
                }
                is Result.Failure -> {
                    dismissLoading()
                    requireContext().run {
                        showToast(getExceptionMessage(this, res.error))
                    }
                }
                else -> {}
            }
        })
        // SSO sign-in results arrive as one-shot events in this back stack entry's saved state
        // under "ssoCallback". Each event is taken once and passed to loginWithSso.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<SsoWebViewFragment.SsoEvent>("ssoCallback")
            ?.observe(
                viewLifecycleOwner,
                Observer { event ->
                    event.takeContent()?.let { ssoParams -> authViewModel.loginWithSso(ssoParams, "") }
                }
            )
    }

    /**
     * Shows the loading indicator, then does one of two things. With a deeplink, it checks whether
     * the deeplink's domain may be joined, and the joinMeetingViewModel observer handles the
     * outcome. With no deeplink, it re-checks the session so that authResult decides the next
     * screen.
     */
    private fun handleJoinDeeplink(deeplink: JoinMeetingDeeplinkInfo?) {
        showLoading()
        if (deeplink != null) {
            joinMeetingViewModel.checkDeeplinkDomain(deeplink)
        } else {
            createOrJoinViewModel.checkAuthenticated()
        }
    }

    /**
     * A dismissed dialog re-checks the session only when its value says the join action was taken;
     * the callers in invoke count a missing or non-Boolean value as true.
     */
    private fun handleDialogDismiss(isActionJoin: Boolean) {
        if (isActionJoin) {
            createOrJoinViewModel.checkAuthenticated()
        }
    }

    /**
     * Dispatches dialog messages by tag and, for most, by text; unmatched messages are ignored.
     * The three dismissal cases behave the same, and the three sign-in successes each pass an
     * optional deeplink on to handleJoinDeeplink.
     */
    override fun invoke(message: Message2<Any>) {
        when {
            message.tag == "join_meeting_success" && message.value is CreateOrJoinMeetingUiModel -> {
                createOrJoinViewModel.meetingResult.value =
                    Consumable(message.value as CreateOrJoinMeetingUiModel)
                // The joined meeting opens once the session is checked.
                createOrJoinViewModel.checkAuthenticated()
            }

            message.tag == "action_dismissing_dialog" &&
                message.text == "join" -> {
                handleDialogDismiss(message.value as? Boolean ?: true)
            }

            message.tag == "action_dismissing_dialog" &&
                message.text == "info" -> {
                handleDialogDismiss(message.value as? Boolean ?: true)
            }

            message.tag == "action_dismissing_dialog" &&
                message.text == "enterprise_join_failed" -> {
                handleDialogDismiss(message.value as? Boolean ?: true)
            }

            message.tag == "actionLoginBaGrantedAccountSuccess" &&
                message.text == "BASelfHostInputAccountDialog" -> {
                handleJoinDeeplink(message.value as? JoinMeetingDeeplinkInfo)
            }

            message.tag == "signInWithZaloSuccess" &&
                message.text == "SelectSignInMethodDialog" -> {
                handleJoinDeeplink(message.value as? JoinMeetingDeeplinkInfo)
            }

            message.tag == "loginSsoSuccess" &&
                message.text == "InputEnterpriseEmail" -> {
                handleJoinDeeplink(message.value as? JoinMeetingDeeplinkInfo)
            }

            else -> {}
        }
    }

    /**
     * Signs in with the code only when the code is non-empty and both PKCE values are present;
     * otherwise it shows the Zalo sign-in failure toast. Example: if the verifier and challenge
     * were never set or restored, even a valid code ends in the toast.
     */
    override fun onUserSelected(oauthCode: String) {
        dismissLoading()
        if (oauthCode.isNotEmpty() && codeVerifier != null && codeChallenge != null) {
            authViewModel.loginWithOauthCode(
                oauthCode = oauthCode,
                codeVerifier = codeVerifier ?: return,
                codeChallenge = codeChallenge ?: return,
            )
        } else {
            showToastRes(R.string.couldnt_log_in_via_zalo)
        }
    }

    /**
     * Handled the same as a failed Zalo sign-in: the loading indicator is hidden and the failure
     * toast is shown.
     */
    override fun onPageSelected(index: Int) {
        dismissLoading()
        showToastRes(R.string.couldnt_log_in_via_zalo)
    }

    /**
     * Hides any loading indicator still showing when this screen becomes active again.
     */
    override fun onResume() {
        super.onResume()
        dismissLoading()
    }

    /**
     * Restores each PKCE value on its own; a missing key leaves that field unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            savedInstanceState.getString("code_verifier")?.let {
                codeVerifier = it
            }
        }
        if (savedInstanceState != null) {
            savedInstanceState.getString("code_challenge")?.let {
                codeChallenge = it
            }
        }
    }

    /**
     * Writes the values only when both are set, so a later restore finds both or neither.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        if (codeChallenge != null && codeVerifier != null) {
            putBundleValue(bundle, "code_verifier", codeVerifier ?: return)
            putBundleValue(bundle, "code_challenge", codeChallenge ?: return)
        }
    }

    /**
     * The join intent is stored in deeplinkState before guest sign-in is launched, so it is in
     * place when that sign-in's result is handled. The launch uses the view model's scope, so the
     * sign-in keeps running if this view goes away.
     */
    fun startJoinMeeting(
        forwardToMeeting: Boolean = false,
        deeplink: JoinMeetingDeeplinkInfo? = null,
    ) {
        createOrJoinViewModel.deeplinkState = forwardToMeeting to deeplink
        authViewModel.viewModelScope.launch {
            authViewModel.loginAsGuest()
        }
    }

    private fun showEnterpriseJoinFailed(joinMeetingDeeplinkInfo: JoinMeetingDeeplinkInfo) {
        showDialog("enterprise_join_failed", EnterpriseJoinFailedDialog.newInstance(joinMeetingDeeplinkInfo))
    }

    private fun joinMeeting(meetingId: String, meetingToken: String) {
        showDialog("info", InfoMeetingDialog.newInstance(meetingId, meetingToken))
    }

    override fun setUpViews() {
        // Sign-in with the third-party account, joining as a guest, and the company sign-in methods.
        btnLogin.setOnClickListener(AuthClickListener(0, this))
        btnJoin.setOnClickListener(AuthClickListener(1, this))
        btnEnterpriseLogin.setOnClickListener(AuthClickListener(2, this))
    }

    companion object
}
