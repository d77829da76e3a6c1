package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

/**
 * Alert saying a rejoin failed because the user is banned. The text is set before
 * UnderstandDialog's setupViews runs; the other hooks only defer to the parent.
 */
class RejoinBannedDialog : app.dialog.UnderstandDialog(R.layout.dialog_base_alert) {

    override fun setupContent() {
    }

    override fun setupViews() {
        (view as View).findViewById<TextView>(ResourceIds.tvContent)
            .run {
                setText(R.string.content_rejoin_failed_due_to_banned)
            }

        super.setupViews()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
