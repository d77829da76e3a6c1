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
import app.error.ErrorCode102
import app.error.ErrorCode103
import app.error.ErrorCode97
import app.errors.ErrorMessages
import app.model2.Result
import app.resource.ids.ResourceIds
import app.ui.util.Message2
import app.ui.util.ReloginInfo
import e2.d.a.b.e.s.d
import kotlin.LazyThreadSafetyMode.NONE
import vn.com.vng.zavi.R

class SwitchAccountDialog: PopOverDialogFragment(R.layout.dialog_switch_account) {

    private val viewModel: SwitchAccountViewModel by lazy(NONE) { SwitchAccountViewModelProvider(this)() }

    companion object

    /**
     * Assigned in onViewBound. The signed-in observer calls setAccounts on it, so it must exist
     * before the first list arrives.
     */
    private lateinit var adapter: AccountListAdapter

    override fun onViewBound() {
        adapter = AccountListAdapter().apply {
            showSignInItem = false
            showLastAccess = true
            onAccountSelected = {
                viewModel.switchAccount(it.id)
            }
        }

        with(requireView().findViewById<RecyclerView>(ResourceIds.rvAccounts)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because a bare adapter inside with() means the
            // RecyclerView's own property.
            adapter = this@SwitchAccountDialog.adapter
        }
        requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the "ModalBottomSheet" tag takes the d.B1 treatment for imgMain. Any other tag,
        // including null, goes to d.w0.
        if (tag == "ModalBottomSheet") {
            d.B1(requireView().findViewById<ImageView>(ResourceIds.imgMain))
        } else {
            d.w0(requireView().findViewById<ImageView>(ResourceIds.imgMain))
        }

        d.Z0(viewModel.signedInLiveData, viewLifecycleOwner, Observer { accounts ->
            adapter.setAccounts(accounts)
            onContentChanged()
        })

        viewModel.switchResult.observe(viewLifecycleOwner) { result ->
            when(val res = result.takeContent()) {
                is Result.Success -> {
                    d.x0(this)
                    // With no parent fragment the observer returns without notifying, though d.x0
                    // has already run.
                    d.r0(
                        parentFragment ?: return@observe,
                        Message2<Any?>(null, "switchAccountSuccess", "SwitchAccountDialog")
                    )
                }
                is Result.Loading -> d.D1(this)
                is Result.Failure -> {
                    d.x0(this)
                    // currentUser is read once when the view model is built, so userType may be
                    // null.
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
            // ErrorCode97 comes from the view model's connectivity check, which runs before any
            // session change.
            ErrorCode97 -> d.C1(this, "connection_failed", ConnectionErrorDialog(), null, false, 12)
            // On these errors the view model keeps the new session, so the parent gets the same
            // success message as a real switch.
            ErrorCode102, ErrorCode103 -> {

                // Without a parent fragment, nothing is shown or sent for these errors.
                val returnResult = parentFragment ?: return

                val userType = reloginInfo?.userType
                if(reloginInfo != null && userType != null) {
                    d.u1(returnResult, userType, reloginInfo.requestCode, null, 4)
                }
                else {
                    d.U1(this, ErrorMessages.getErrorMessage(returnResult.requireContext(), error), 0, 2)
                }

                d.r0(returnResult, Message2<Any?>(null, "switchAccountSuccess", "SwitchAccountDialog"))
            }
            else -> d.U1(this, ErrorMessages.getErrorMessage(requireContext(), error), 0, 2)
        }
    }
}
