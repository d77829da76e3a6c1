/*
 * Shows a logout confirmation dialog and turns the view model's logout state into loading, toast,
 * dismiss and navigation. Tapping a button sends this dialog to a LogoutDialogClickListener, which
 * can call back into logOut(). That call starts the view model's work, whose results come back
 * through logOutState to the observer in setupListeners. The view model is resolved only on first
 * access, through LogoutViewModelLazy.
 */
package app.ui.dialog.logout

import android.widget.TextView
import app.resource.ids.ResourceIds
import app.model2.Result
import app.dialog.BaseDialogFragment
import app.util.hideLoading
import app.util.showLoading
import app.util.showToast
import unnamed.LogoutDialogClickListener
import vn.com.vng.zavi.R

/** Logout dialog */
class LogoutDialog : BaseDialogFragment(R.layout.dialog_logout) {

    /**
     * The unsynchronized lazy must only be read on the main thread; the first read binds the view
     * model to this fragment's ViewModelStore.
     */
    private val viewModel: LogoutViewModel by lazy(LazyThreadSafetyMode.NONE, LogoutViewModelLazy(this))

    override fun setupViews() {
        val btnCancel = requireView().findViewById<TextView>(ResourceIds.btnCancel)
        // Both buttons use one listener class, told apart only by the integer passed with this
        // dialog.
        btnCancel.setOnClickListener(LogoutDialogClickListener(0, this))
        val btnLogout = requireView().findViewById<TextView>(ResourceIds.btnLogout)
        btnLogout.setOnClickListener(LogoutDialogClickListener(1, this))
    }

    /** The network-checked logout of LogoutDialogClickListener, which cannot reach the view model itself. */
    fun logOut() = viewModel.logOut()

    override fun setupListeners() {
        // Observing with viewLifecycleOwner stops updates once the dialog's view is destroyed; the
        // initial Result.Empty and any Success value fall through to the empty else branch.
        viewModel.logOutState.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Loading -> {
                    showLoading()
                }
                is Result.Idle -> {
                    hideLoading()
                    showToast(R.string.logout_success)
                    dismiss()
                    // Only the Idle outcome navigates to the auth flow; on Failure the dialog just
                    // closes and the user stays signed in.
                    navController.navigate(R.id.action_navigate_to_auth, null, null)
                }
                is Result.Failure -> {
                    hideLoading()
                    showToast(R.string.logout_failed)
                    dismiss()
                }
                else -> {}
            }
        }
    }

    companion object
}
