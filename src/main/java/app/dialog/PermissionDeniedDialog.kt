package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

/**
 * Alert shown when a permission is denied. The content text is set before UnderstandDialog's
 * setupViews runs; the other hooks only defer to the parent.
 */
class PermissionDeniedDialog : app.dialog.UnderstandDialog(R.layout.dialog_base_alert) {

    override fun setupContent() {
    }

    override fun setupViews() {
        (view as View).findViewById<TextView>(ResourceIds.tvContent).setText(R.string.permission_denied_content)

        super.setupViews()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
