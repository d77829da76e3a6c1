/*
 * Alert telling the user they are currently in a room. The message is set on the base layout
 * before UnderstandDialog's setupViews runs.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R

class CurrentInRoomDialog : app.dialog.UnderstandDialog(R.layout.dialog_base_alert) {

    override fun setupContent() {
    }

    override fun setupViews() {
        (view as View).findViewById<TextView>(ResourceIds.tvContent).run {
            setText(R.string.exception_message_current_in_room)
        }

        super.setupViews()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object
}
