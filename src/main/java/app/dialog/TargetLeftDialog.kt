package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

/**
 * Alert saying a message failed because the target left, with the target's name filled into the
 * text.
 */
class TargetLeftDialog : app.dialog.UnderstandDialog(R.layout.dialog_base_alert) {

    override fun setupContent() {
    }

    override fun setupViews() {
        val root = view as View
        // A missing argument bundle or "name" key yields an empty string, so the format still gets
        // a value.
        val userName = arguments?.getString("name").orEmpty()

        root.findViewById<TextView>(ResourceIds.tvContent).text =
            resources.getString(R.string.content_send_message_failed_target_left, userName)

        super.setupViews()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
