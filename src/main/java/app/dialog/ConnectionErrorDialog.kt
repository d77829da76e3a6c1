/*
 * Alert for a connection error. Here UnderstandDialog's setupViews runs first, then the message is
 * set; the null-safe calls skip the text if there is no view.
 */
package app.dialog

import android.widget.TextView
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

class ConnectionErrorDialog : app.dialog.UnderstandDialog(R.layout.dialog_base_alert) {

    override fun setupContent() {
    }

    override fun setupViews() {
        super.setupViews()

        view?.findViewById<TextView>(ResourceIds.tvContent)
            ?.setText(R.string.content_error_connection)
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
