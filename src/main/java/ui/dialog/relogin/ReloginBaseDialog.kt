/*
 * Shows a re-login sheet that shares LoginViewModel with its subclasses through getMainViewModel.
 * A subclass must call super.onPostViewCreated so that both result streams feed a ReloginObserver
 * tied to the view lifecycle.
 */
package ui.dialog.relogin

import app.model2.Result
import app.dialog.ModalSheetFragment
import app.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class ReloginBaseDialog(layoutId: Int) : ModalSheetFragment(layoutId) {
    companion object {
        const val ARG_REQUEST_CODE = "requestCode"
        const val ARG_PARAM_DEEPLINK_INFO = "joinMeetingDeeplinkInfo"
    }

    private val viewModelLazy: Lazy<LoginViewModel> = viewModel<LoginViewModel>()

    fun getMainViewModel(): LoginViewModel = viewModelLazy.value

    override fun onPostViewCreated() {
        getMainViewModel().loginResult.observe(this.viewLifecycleOwner, ReloginObserver(this))
        // The password re-login reports as the secondary login.
        getMainViewModel().secondaryLoginResult.observe(this.viewLifecycleOwner, ReloginObserver(this))
    }

    /**
     * Does nothing by default; the observer calls it on failure before hiding loading and showing
     * the error, so an override can still change the form.
     */
    open fun handleFailure(failure: Result.Failure) {}
}
