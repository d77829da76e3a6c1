/*
 * Shows the network-retry layout with leave and retry buttons, each given a
 * RetryActionClickListener built from a MessageType and this dialog. Unlike the alert dialogs, it
 * extends BaseDialogFragment directly.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import unnamed.RetryActionClickListener
import vn.com.vng.zavi.R

class NetworkRetryDialog : app.dialog.BaseDialogFragment(R.layout.dialog_network_retry) {

    /**
     * Sent along with the leave and retry messages, as "" while unset.
     */
    @JvmField
    var retryPayload: String? = null

    override fun setupContent() {
    }

    /**
     * Listeners are attached here rather than in setupListeners. They are wired once per view
     * creation, and the base setupViews, which is empty, is not called.
     */
    override fun setupViews() {
        (view as View).run {
            findViewById<TextView>(ResourceIds.btnLeave)
                .setOnClickListener(
                    RetryActionClickListener(
                        MessageType.Leave,
                        this@NetworkRetryDialog
                    )
                )

            findViewById<TextView>(ResourceIds.btnRetry)
                .setOnClickListener(
                    RetryActionClickListener(
                        MessageType.TryAgain,
                        this@NetworkRetryDialog,
                    )
                )
        }
    }


    override fun onStart() {
        super.onStart()
    }

    companion object
}
