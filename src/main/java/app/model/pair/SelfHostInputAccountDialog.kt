/*
 * Drives a company-server sign-in sheet. Typed text flows through watchers into
 * SelfHostInputViewModel.form, whose observer writes it back into recreated fields and enables the
 * login button. loginResult shows or hides loading, forwards success to the parent fragment and
 * turns error 115 into a captcha request, and captchaResult opens CaptchaInputDialog. That
 * dialog's answer reaches invoke, which resends the sign-in with the stored form. The observers
 * are bound to viewLifecycleOwner, so onPostViewCreated must run while the view exists.
 */
package app.model.pair

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.captcha.CaptchaInput
import app.dialog.ModalSheetFragment
import app.error.ApiError
import app.login.viewmodel.LoginViewModel
import app.model2.Result
import app.ui.util.Message2
import app.ui.util.MessageHandler
import app.ui.util.ReloginInfo
import app.util.ActivityUtils
import app.captcha.CaptchaInputDialog
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FocusFieldListener
import unnamed.SelfHostInputAccountClickListener
import vn.com.vng.zavi.R

/**
 * Signs in with an account of the company's own server, by its password or through LDAP. A
 * success reaches the screen below as "actionLoginBaGrantedAccountSuccess" with the meeting link
 * the sign-in was started for; a captcha the server asks for is solved in the captcha dialog and
 * the sign-in is sent again with it.
 */
class SelfHostInputAccountDialog : ModalSheetFragment(R.layout.dialog_self_host_input_account), MessageHandler {

    /**
     * The company server to sign in on and whether the account is an LDAP one: the opener's flag
     * marks the password button (PASSWORD drives btnAgbA), so LDAP is the dialog opened without it.
     */
    class Config(val targetDomain: String, val useLdap: Boolean)

    val viewModel: SelfHostInputViewModel by viewModel()

    val loginViewModel: LoginViewModel by viewModel()

    /**
     * Built from the arguments on every read; with no arguments both lookups give null, so the
     * domain is empty and useLdap is false, because null == false is false.
     */
    val config: Config
        get() = Config(arguments?.getString(ARG_TARGET_DOMAIN).orEmpty(), arguments?.getBoolean(ARG_PASSWORD) == false)

    fun findViewByIdCached(id: Int): View = requireView().findViewById(id)

    override fun onViewBound() {
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(SelfHostInputAccountClickListener(0, this))
        requireView().findViewById<TextView>(R.id.btnLogin).setOnClickListener(SelfHostInputAccountClickListener(1, this))
        requireView().findViewById<ZaviEditText>(R.id.tvName).setOnEditTextFocusChangeListener(FocusFieldListener(0, this))
        requireView().findViewById<ZaviEditText>(R.id.tvPassword).setOnEditTextFocusChangeListener(FocusFieldListener(1, this))
        // Each field's edits replace only its own part of the form, and copy carries the other
        // part over.
        watch(R.id.tvName) { form, text -> form.copy(userName = text) }
        watch(R.id.tvPassword) { form, text -> form.copy(password = text) }
        // The field that had focus before the view was recreated gets it back.
        arguments?.getInt("focusId", View.NO_ID)?.takeIf { it != View.NO_ID }?.let { requireView().findViewById<View>(it)?.requestFocus() }
    }

    /**
     * Attaches to the inner edit text of the ZaviEditText with the given id; update builds the new
     * form from the current one and the new text, with an unset form taken as two empty strings.
     */
    private fun watch(fieldId: Int, update: (FormUiModel, String) -> FormUiModel) {
        requireView().findViewById<ZaviEditText>(fieldId).findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText)
            .addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    val form = viewModel.form.value ?: FormUiModel("", "")
                    val changed = update(form, s?.toString().orEmpty())
                    // Posting only on change breaks the loop with the observer: the observer's
                    // setText fires this watcher again, which then builds an equal form, so no new
                    // value is posted.
                    if (changed != form) viewModel.form.value = changed
                }
            })
    }

    override fun onPostViewCreated() {
        viewModel.form.observe(viewLifecycleOwner, Observer { form ->
            // Restores the typed values into a recreated view; equal text is left alone.
            requireView().findViewById<ZaviEditText>(R.id.tvName).run { if (getText() != form.userName) setText(form.userName) }
            requireView().findViewById<ZaviEditText>(R.id.tvPassword).run { if (getText() != form.password) setText(form.password) }
            // Login is enabled only when both fields are non-empty; for example, name "ann" with
            // an empty password leaves it disabled.
            requireView().findViewById<TextView>(R.id.btnLogin).isEnabled = form.userName.isNotEmpty() && form.password.isNotEmpty()
        })
        loginViewModel.loginResult.observe(viewLifecycleOwner, Observer { event ->
            when (val result = event.takeContent()) {
                is Result.Loading -> ActivityUtils.showLoading(this)
                is Result.Success -> {
                    ActivityUtils.dismissLoading(this)
                    // The parent gets the deeplink info from the arguments, which is null if none
                    // was passed, plus this fragment's tag or an empty string.
                    ActivityUtils.sendMessage(
                        parentFragment,
                        Message2(arguments?.getParcelable<JoinMeetingDeeplinkInfo>(ARG_DEEPLINK_INFO), "actionLoginBaGrantedAccountSuccess", tag.orEmpty())
                    )
                }
                is Result.Failure -> {
                    ActivityUtils.dismissLoading(this)
                    // Error 115 is answered by passing the failure's extra data to
                    // postCaptchaData, whose result comes back through captchaResult below; every
                    // other error goes to handleError.
                    if (result.error == ApiError.ErrorCode115) loginViewModel.postCaptchaData(result.extra)
                    else handleError(result.error, null)
                }
                else -> {}
            }
        })
        // A fetched captcha is shown in childFragmentManager under the tag "Captcha" with purpose
        // "login"; a failed fetch goes to handleError.
        loginViewModel.captchaResult.observe(viewLifecycleOwner, Observer { event ->
            when (val result = event.takeContent()) {
                is Result.Success -> CaptchaInputDialog.newInstance(result.data.token, result.data.captcha, result.data.expireSec, "login")
                    .show(childFragmentManager, "Captcha")
                is Result.Failure -> handleError(result.error, null)
                else -> {}
            }
        })
    }

    // As in the re-login password dialog, a wrong password is marked on its field.
    override fun handleError(error: Throwable, reloginInfo: ReloginInfo?) {
        if (error == ApiError.ErrorCode124) {
            requireView().findViewById<ZaviEditText>(R.id.tvPassword).setError(getString(R.string.invalid_password))
        } else {
            super.handleError(error, reloginInfo)
        }
    }

    // The captcha dialog answers here; the sign-in is sent again with its token and text.
    override fun invoke(message: Message2<Any>) {
        // Three guards stop silently: a value that is not a CaptchaInput, a tag other than the
        // continue action, or no stored form.
        val input = message.value as? CaptchaInput ?: return
        if (message.tag != "action_captcha_click_continue") return
        val form = viewModel.form.value ?: return
        // Config is read from the arguments at this moment, so LDAP is chosen exactly when the
        // dialog was opened with password false.
        if (config.useLdap) {
            loginViewModel.loginWithLdap(form.userName, form.password, input.token, input.captcha, config.targetDomain)
        } else {
            loginViewModel.loginWithGrantedBAAccount(form.userName, form.password, input.token, input.captcha, config.targetDomain)
        }
    }

    companion object {
        private const val ARG_TARGET_DOMAIN = "targetDomain"
        private const val ARG_DEEPLINK_INFO = "joinMeetingDeeplinkInfo"
        private const val ARG_PASSWORD = "password"

        /**
         * password is stored as given and read back negated as useLdap; deeplinkInfo may be null
         * and is returned to the parent on success.
         */
        fun newInstance(targetDomain: String, deeplinkInfo: JoinMeetingDeeplinkInfo?, password: Boolean) =
            SelfHostInputAccountDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TARGET_DOMAIN, targetDomain)
                    putParcelable(ARG_DEEPLINK_INFO, deeplinkInfo)
                    putBoolean(ARG_PASSWORD, password)
                }
            }
    }
}
