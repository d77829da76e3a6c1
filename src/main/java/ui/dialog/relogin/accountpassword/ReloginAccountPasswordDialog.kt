/*
 * Asks the current user to sign in again with a password and, when the server requires it, a
 * captcha. Text watchers push typed values into the sheet's own view model, and its LiveData
 * re-enables the login button on each change. Captcha results from the shared login view model are
 * copied into captchaSource, which shows or hides the captcha group. On submit, the account type
 * picks LDAP or granted-account login with a randomly chosen init API. Results then flow back
 * through ReloginObserver into handleFailure and handleError.
 */
package ui.dialog.relogin.accountpassword

import android.text.Editable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import app.ui.util.ReloginInfo
import com.ralravel.zavi.data.model.CaptchaData
import app.error.ApiError
import app.error.ApiError.ErrorCode116
import app.error.ApiError.ErrorCode124
import app.ui.dialog.logout.LogoutDialog
import app.util.ActivityUtils
import app.meeting.model.AccountType
import app.model2.Result
import app.session.ZaviSessionManager
import ui.dialog.relogin.ReloginBaseDialog
import com.ralravel.zavi.ui.extension.hideLoading
import com.ralravel.zavi.ui.extension.showError
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.random.Random
import vn.com.vng.zavi.R
import timber.log.Timber

class ReloginAccountPasswordDialog : ReloginBaseDialog(R.layout.dialog_relogin_account_password) {
    /**
     * This view model is separate from the shared LoginViewModel of the base class: it holds form
     * state, while LoginViewModel performs the login.
     */
    private val viewModelLazy: Lazy<ReloginAccountPasswordViewModel> = viewModel<ReloginAccountPasswordViewModel>()

    fun getViewModel(): ReloginAccountPasswordViewModel = viewModelLazy.value

    override fun onPostViewCreated() {
        super.onPostViewCreated()
        // The avatar's name and URL are set from the same user object as the labels, so the header
        // stays consistent on every emission.
        getViewModel().userLiveData.observe(viewLifecycleOwner, Observer { user ->
            requireView().findViewById<TextView>(R.id.txtUserName).text = user.name
            requireView().findViewById<TextView>(R.id.txtEmail).text = user.email
            requireView().findViewById<ZaviAvatarView>(R.id.avatarView).userName = user.name
            requireView().findViewById<ZaviAvatarView>(R.id.avatarView).avatarUrl = user.avatarUrl

        })
        // Password and captcha input changes both rerun the same check, so the button state
        // follows whichever field changed last.
        getViewModel().password.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.btnLogIn).isEnabled = isFormValid()
        })
        getViewModel().captchaInput.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.btnLogIn).isEnabled = isFormValid()
        })

        getMainViewModel().captchaResult.observe(this.viewLifecycleOwner, Observer { event ->
            val result = event.takeContent() ?: return@Observer
            when (result) {
                is Result.Success -> {
                    // The cast assumes a successful captcha result always carries CaptchaData; the
                    // captcha observer below then renders it.
                    getViewModel().captchaSource.value = result.data as CaptchaData
                }
                is Result.Failure -> {
                    this.hideLoading()
                    this.showError(result.error)
                }
                else -> {
                    this.hideLoading()
                }
            }

        })

        // A null value hides the captcha group, which also drops the captcha requirement in
        // isFormValid; the button state is recomputed afterwards for that reason.
        getViewModel().captcha.observe(viewLifecycleOwner, Observer { captchaData ->
            if (captchaData != null) {
                requireView().findViewById<Group>(R.id.groupCaptcha).isVisible = true
                // The captcha arrives as Base64 image bytes; a blank string leaves the group
                // visible but loads no image.
                captchaData.captcha.takeIf { it.isNotBlank() }?.let { captcha ->
                    val imageData = Base64.decode(captcha, Base64.DEFAULT)
                    Glide
                        .with(this)
                        .load(imageData)
                        .into(requireView().findViewById<ImageView>(R.id.imgCaptcha))
                }
            } else {
                requireView().findViewById<Group>(R.id.groupCaptcha).isVisible = false
            }
            requireView().findViewById<TextView>(R.id.btnLogIn).isEnabled = isFormValid()
        })
    }

    override fun onViewBound() {
        requireView().findViewById<NestedScrollView>(R.id.scrollView).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom - top >= oldBottom - oldTop) return@addOnLayoutChangeListener
            if (requireView().findViewById<ZaviEditText>(R.id.edtPassword).getEditText().isFocused) {
                // Posting defers the scroll until after the current layout pass, so it scrolls to
                // the new bottom and brings the focused field into view.
                requireView().findViewById<NestedScrollView>(R.id.scrollView).post {
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
                }
            } else if (requireView().findViewById<ZaviEditText>(R.id.edtCaptcha).getEditText().isFocused) {
                requireView().findViewById<NestedScrollView>(R.id.scrollView).post {
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            showConfirmLogoutDialog()
        }
        requireView().findViewById<ZaviEditText>(R.id.edtPassword)
            .findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText)
            .addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(p0: Editable?) {
                    // Typing clears any error state that handleError put on the field.
                    requireView().findViewById<ZaviEditText>(R.id.edtPassword).setState(ZaviEditText.State.Normal)
                    val password = p0?.toString().orEmpty()
                    // The source is written only when the text differs from the current value,
                    // which avoids re-emitting the same password.
                    if (getViewModel().password.value != password) {
                        getViewModel().passwordSource.value = password
                    }
                }

            })
        requireView().findViewById<ZaviEditText>(R.id.edtCaptcha)
            .findViewById<ZaviInnerEditText>(R.id.zaviInnerEditText)
            .addTextChangedListener(object : ZaviEditText.EmptyTextWatcher() {
                override fun afterTextChanged(p0: Editable?) {
                    requireView().findViewById<ZaviEditText>(R.id.edtCaptcha).setState(ZaviEditText.State.Normal)
                    val captchaInput = p0?.toString().orEmpty()
                    // Same guard as the password watcher, applied to the captcha text.
                    if (getViewModel().captchaInput.value != captchaInput) {
                        getViewModel().captchaInputSource.value = captchaInput
                    }
                }

            })
        requireView().findViewById<TextView>(R.id.btnLogIn).setOnClickListener { submitRelogin() }
    }

    private fun submitRelogin() {
        // userLiveData emits only when the current user loads successfully; otherwise its value
        // stays null and nothing is submitted.
        val user = getViewModel().userLiveData.value ?: let {
            Timber.w("Missing user when relogin by account pwd")
            return
        }
        val initApis = ZaviSessionManager.currentAccount?.metaData?.initApiMap.orEmpty()
        // One entry is picked uniformly at random. With three entries, nextInt(0, 3) gives 0, 1 or
        // 2; an empty list sends an empty string.
        val initApi = if (initApis.isEmpty()) "" else initApis.getOrNull(Random.nextInt(0, initApis.size)) ?: ""
        // Only a granted account, which sends the email, and LDAP, which sends the name, submit.
        // Any other type does nothing.
        when (getViewModel().selfHostType) {
            AccountType.GRANTED_ACCOUNT -> getMainViewModel().loginWithGrantedBAAccount(
                user.email,
                getViewModel().password.value ?: "",
                getViewModel().captcha.value?.token ?: "",
                getViewModel().captchaInput.value ?: "",
                initApi,
                true
            )

            AccountType.LDAP -> getMainViewModel().loginWithLdap(
                user.name,
                getViewModel().password.value ?: "",
                getViewModel().captcha.value?.token ?: "",
                getViewModel().captchaInput.value ?: "",
                initApi,
                true
            )

            else -> {
            }
        }
    }

    /**
     * Error codes 116 and 124 mark the captcha and password fields inline; every other error goes
     * to the shared activity handler.
     */
    override fun handleError(throwable: Throwable, info: ReloginInfo?) {
        if (throwable is ErrorCode116) {
            requireView().findViewById<ZaviEditText>(R.id.edtCaptcha).setError(getString(R.string.invalid_captcha))
        } else if (throwable is ErrorCode124) {
            requireView().findViewById<ZaviEditText>(R.id.edtPassword).setError(getString(R.string.invalid_password))
        } else {
            ActivityUtils.handleError(this, throwable, info)
        }
    }

    override fun handleFailure(failure: Result.Failure) {
        // The password is cleared on every failure, so the button disables until a new password is
        // typed.
        requireView().findViewById<ZaviEditText>(R.id.edtPassword).setText("")
        // A required captcha comes with the failure; its picture and field are shown for the retry.
        if (failure.error == ApiError.ErrorCode115) getMainViewModel().postCaptchaData(failure.extra)
    }

    // Closing without signing in again offers to log out instead.
    private fun showConfirmLogoutDialog() {
        ActivityUtils.showDialog(this, "Logout", LogoutDialog())
    }

    /**
     * For example, password "abc" with the captcha group hidden is valid; with the group visible,
     * the captcha input must also be non-empty.
     */
    private fun isFormValid(): Boolean {
        val passwordNotEmpty = !getViewModel().password.value.isNullOrEmpty()
        val captchaValid = if (requireView().findViewById<Group>(R.id.groupCaptcha).isVisible) {
            !getViewModel().captchaInput.value.isNullOrEmpty()
        } else {
            true
        }
        return passwordNotEmpty && captchaValid
    }

    companion object
}
