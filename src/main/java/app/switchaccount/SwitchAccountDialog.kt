/*
 * Shows a pop-over listing the signed-in accounts and switches to the one the user taps. The
 * adapter is filled from the view model's signedInLiveData. A tap passes the account's session to
 * switchAccount. The dialog then observes switchResult: Loading shows a spinner, and Success sends
 * a "switchAccountSuccess" message to the parent fragment. A Failure goes to handleError. For
 * ErrorCode102 and ErrorCode103, handleError runs the user-type flow or shows a toast, and still
 * sends the same success message, because the view model leaves the new session active for those
 * codes.
 */
package app.switchaccount

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounts.ui.AccountListAdapter
import app.dialog.ConnectionErrorDialog
import app.dialog.PopOverDialogFragment
import app.error.ApiError.ErrorCode102
import app.error.ApiError.ErrorCode103
import app.error.ApiError.ErrorCode97
import app.errors.getExceptionMessage
import app.model2.Result
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import app.ui.util.ReloginInfo
import kotlin.LazyThreadSafetyMode.NONE
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class SwitchAccountDialog: PopOverDialogFragment(R.layout.dialog_switch_account) {

    /**
     * This lazy has no locking. The provider resolves the view model against this dialog's own
     * ViewModelStore.
     */
    private val viewModel: SwitchAccountViewModel by lazy(NONE) { SwitchAccountViewModelProvider(this)() }

    companion object {}

    /**
     * The accounts observer in onViewCreated uses this field, so onViewBound must have assigned it
     * before accounts are delivered; otherwise the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: AccountListAdapter

    override fun onViewBound() {
        adapter = AccountListAdapter().apply {
            showSignInItem = false
            showLastAccess = true
            // Only SignedInAccount items start a switch; taps on any other item type are ignored.
            // What is passed on is the account's session.
            onAccountSelected = {
                (it.value as? AccountListAdapter.AccountItem.SignedInAccount)?.let { account -> viewModel.switchAccount(account.session) }
            }
        }

        // Inside this with block, a bare adapter means the RecyclerView's property, so the
        // qualified this is needed to assign the dialog's own field.
        with(requireView().findViewById<RecyclerView>(ResourceIds.rvAccounts)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@SwitchAccountDialog.adapter
        }
        requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the "ModalBottomSheet" tag shows imgMain. Any other tag, including null, hides it.
        if (tag == "ModalBottomSheet") {
            ActivityUtils.showView(requireView().findViewById<ImageView>(ResourceIds.imgMain))
        } else {
            ActivityUtils.hideView(requireView().findViewById<ImageView>(ResourceIds.imgMain))
        }

        ActivityUtils.observe(viewModel.signedInLiveData, viewLifecycleOwner, Observer { accounts ->
            adapter.setAccounts(accounts)
            detach()
        })

        // Success and Failure both dismiss the loading shown for Loading before acting. Any other
        // result leaves the UI unchanged.
        viewModel.switchResult.observe(viewLifecycleOwner) { result ->
            when(val res = result.takeContent()) {
                is Result.Success -> {
                    ActivityUtils.dismissLoading(this)
                    // With no parent fragment the observer returns without notifying, though the
                    // loading has already been dismissed.
                    ActivityUtils.sendMessage(
                        parentFragment ?: return@observe,
                        Message2<Any?>(null, "switchAccountSuccess", "SwitchAccountDialog")
                    )
                }
                is Result.Loading -> ActivityUtils.showLoading(this)
                is Result.Failure -> {
                    ActivityUtils.dismissLoading(this)
                    // If currentUser is null, userType is null, so an ErrorCode102 or ErrorCode103
                    // falls back to a toast instead of the user-type flow.
                    handleError(res.error, ReloginInfo(userType = viewModel.currentUser?.type))
                }
                else -> {}
            }
        }
    }

    override fun handleError(
        error: Throwable, reloginInfo: ReloginInfo?
    ) {
        when (error) {
            // ErrorCode97 is what the view model posts when the connectivity check fails before
            // any switch.
            ErrorCode97 -> ActivityUtils.showDialog(this, "connection_failed", ConnectionErrorDialog(), null, false)
            ErrorCode102, ErrorCode103 -> {

                // Without a parent fragment, ErrorCode102 and ErrorCode103 end here silently: no
                // flow, no toast and no message.
                val returnResult = parentFragment ?: return

                val userType = reloginInfo?.userType
                if(reloginInfo != null && userType != null) {
                    ActivityUtils.showUserTypeFlow(returnResult, userType, reloginInfo.requestCode, null)
                }
                else {
                    ActivityUtils.showToast(this, getExceptionMessage(returnResult.requireContext(), error), 0)
                }

                // This sends the success message even though the switch failed, because the view
                // model does not revert the session for these two codes.
                ActivityUtils.sendMessage(returnResult, Message2<Any?>(null, "switchAccountSuccess", "SwitchAccountDialog"))
            }
            else -> ActivityUtils.showToast(this, getExceptionMessage(requireContext(), error), 0)
        }
    }
}
