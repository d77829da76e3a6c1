/*
 * Two paths lead to one outcome. onViewBound builds the account list, where a row either switches
 * to a signed-in session through the view model or opens the sign-in method picker.
 * onPostViewCreated watches the view model's account list and its switch result. Each switch
 * result drives the shared loading indicator and ends in report, which sends the link from the
 * arguments to the parent fragment, or in handleError. The adapter is lateinit, so onViewBound has
 * to run before the account list first arrives.
 */
package app.accounts.ui

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PopOverDialogFragment
import app.error.ApiError
import app.model.sso.SelectSignInMethodDialog
import app.model2.Result
import app.switchaccount.SwitchAccountViewModel
import app.ui.util.Message2
import app.util.ActivityUtils
import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo
import vn.com.vng.zavi.R

/**
 * Shown when a meeting link belongs to a company the signed-in account is not part of: the user
 * switches to another signed-in account or signs in with another one, and the screen below opens
 * the link again with it. The screen hears "switchAccountSuccess", or
 * "switchAccountSuccessButInvalidSession" when that account's session has run out, under this
 * dialog's tag and with the link as the value.
 */
class EnterpriseJoinFailedDialog : PopOverDialogFragment(R.layout.dialog_switch_account) {

    /**
     * Built on first use; LazyThreadSafetyMode.NONE takes no lock, so that first use has to come
     * from a single thread.
     */
    private val viewModel: SwitchAccountViewModel by lazy(LazyThreadSafetyMode.NONE, DependencyLookup(this, null, null))

    private lateinit var adapter: AccountListAdapter

    /**
     * Read from the arguments on every access; null when the dialog was created without
     * newInstance or the argument is missing.
     */
    private val deeplinkInfo: JoinMeetingDeeplinkInfo?
        get() = arguments?.getParcelable(ARG_DEEPLINK_INFO)

    override fun onViewBound() {
        adapter = AccountListAdapter().apply {
            onAccountSelected = { message ->
                when (val item = message.value) {
                    is AccountListAdapter.AccountItem.SignedInAccount -> viewModel.switchAccount(item.session)
                    // The sign-in row: the chosen method signs in and reports to the screen below.
                    else -> ActivityUtils.showPopOver(
                        this@EnterpriseJoinFailedDialog,
                        SelectSignInMethodDialog.newInstance(true, deeplinkInfo),
                        "SelectSignInMethodDialog",
                        true
                    )
                }
            }
        }
        // Inside with, adapter names the RecyclerView's own property, so the dialog's field has to
        // be reached through the labelled this.
        with(requireView().findViewById<RecyclerView>(R.id.rvAccounts)) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@EnterpriseJoinFailedDialog.adapter
        }
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
    }

    override fun onPostViewCreated() {
        viewModel.signedInLiveData.observe(viewLifecycleOwner) { accounts ->
            adapter.setAccounts(accounts)
            detach()
        }
        viewModel.switchResult.observe(viewLifecycleOwner) { event ->
            when (val result = event.takeContent()) {
                is Result.Loading -> ActivityUtils.showLoading(this)
                is Result.Success -> {
                    ActivityUtils.dismissLoading(this)
                    report("switchAccountSuccess")
                }
                is Result.Failure -> {
                    ActivityUtils.dismissLoading(this)
                    // The switch kept the account whose session ran out; the screen signs it in again.
                    if (result.error == ApiError.ErrorCode102 || result.error == ApiError.ErrorCode103) {
                        report("switchAccountSuccessButInvalidSession")
                    } else {
                        // Any other failure is not reported to the parent fragment; handleError
                        // gets it with no second argument.
                        handleError(result.error, null)
                    }
                }
                else -> {}
            }
        }
    }

    private fun report(action: String) {
        // A null tag becomes an empty string, and a null link is sent as it is.
        ActivityUtils.sendMessage(parentFragment, Message2(deeplinkInfo, action, tag.orEmpty()))
    }

    companion object {
        private const val ARG_DEEPLINK_INFO = "joinMeetingDeeplinkInfo"

        /**
         * The only setter of the link argument; the fragment framework keeps arguments across
         * recreation, and deeplinkInfo relies on that.
         */
        fun newInstance(info: JoinMeetingDeeplinkInfo): EnterpriseJoinFailedDialog =
            EnterpriseJoinFailedDialog().apply {
                arguments = Bundle().apply { putParcelable(ARG_DEEPLINK_INFO, info) }
            }
    }
}
