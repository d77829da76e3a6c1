/*
 * Turns re-login results into sheet behaviour. Loading shows a spinner. Success hides it,
 * dismisses the sheet and messages the parent fragment with the request code, or a ReloginResult
 * that also carries deeplink info. Failure lets the dialog react through handleFailure before the
 * error is shown. The request code and deeplink info come from the dialog's arguments.
 */
package ui.dialog.relogin

import androidx.lifecycle.Observer
import app.ui.util.Consumable
import app.ui.util.Message2
import app.model2.Result
import com.ralravel.zavi.ui.extension.hideLoading
import com.ralravel.zavi.ui.extension.sendMessage
import com.ralravel.zavi.ui.extension.showError
import com.ralravel.zavi.ui.extension.showLoading

class ReloginObserver<T>(val fragment: ReloginBaseDialog) : Observer<T?> {
    override fun onChanged(event: T?) {
        // The unchecked cast assumes each observed value is a Consumable wrapping a Result; any
        // other object throws ClassCastException here.
        val result = (event as Consumable<Result<*>>).takeContent()
        when (result) {
            is Result.Loading -> {
                this.fragment.showLoading()
            }
            is Result.Success -> {
                this.fragment.hideLoading()
                // The parent is read before dismissing, and the success message goes out only if
                // one exists.
                val currentFragment = this.fragment.parentFragment
                this.fragment.dismiss()
                if (currentFragment != null) {
                    // Request code 1003 also hands back the deeplink info of the meeting to join
                    val onSuccessResult: Any? = if (this.fragment.arguments?.getInt(ReloginBaseDialog.ARG_REQUEST_CODE) == 1003) {
                        ReloginResult(this.fragment.arguments?.getInt(ReloginBaseDialog.ARG_REQUEST_CODE), this.fragment.arguments?.getParcelable(ReloginBaseDialog.ARG_PARAM_DEEPLINK_INFO))
                    } else {
                        // Any other code is sent as a bare Int, or null when the sheet has no
                        // arguments; a missing key reads as 0.
                        this.fragment.arguments?.getInt(ReloginBaseDialog.ARG_REQUEST_CODE)
                    }

                    // A sheet with no tag sends an empty string as the message text.
                    val resultText = this.fragment.tag ?: ""
                    currentFragment.sendMessage(Message2(onSuccessResult, "actionReloginSuccess", resultText))
                }
            }
            is Result.Failure -> {
                this.fragment.handleFailure(result)
                this.fragment.hideLoading()
                this.fragment.showError(result.error)
            }
            else -> {
                // Reached for a null from takeContent or any other Result subtype.
                this.fragment.hideLoading()
            }
        }
    }
}
