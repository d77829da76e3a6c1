/*
 * Shows the leave-meeting dialog for a host. The HTML message is parsed into the content text, and
 * the close, leave and end buttons each get a MeetingButtonClickListener with indices 0, 1 and 2
 * that point back to this dialog. Whether the dialog can be cancelled comes from its arguments,
 * and the close icon is hidden when it cannot.
 */
package app.meeting.dialog.hostleave

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialogFragment
import unnamed.MeetingButtonClickListener
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class HostLeaveDialog : BaseDialogFragment(R.layout.dialog_host_leave_meeting) {

    override fun setupViews() {
        val tvContent = requireView().findViewById<TextView>(ResourceIds.tvContent)
        val content = getString(R.string.content_host_leave_meeting)
        // Html.fromHtml with a flags argument exists only from API 24, so older devices use the
        // single-argument form.
        tvContent.text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(content, 0)
            else Html.fromHtml(content)
        // A missing bundle or missing key counts as cancelable, because null != false is true.
        val cancelable = this.arguments?.getBoolean(KEY_IS_CANCELABLE, true) != false
        isCancelable = cancelable
        if (cancelable) {
            val imgClose = requireView().findViewById<ImageView>(ResourceIds.imgClose)
            imgClose.setOnClickListener(MeetingButtonClickListener(0, this))
        } else {
            val imgClose = requireView().findViewById<ImageView>(ResourceIds.imgClose)
            ActivityUtils.hideView(imgClose)
        }
        val btnLeave = requireView().findViewById<TextView>(ResourceIds.btnLeave)
        btnLeave.setOnClickListener(MeetingButtonClickListener(1, this))
        val btnEnd = requireView().findViewById<TextView>(ResourceIds.btnEnd)
        btnEnd.setOnClickListener(MeetingButtonClickListener(2, this))
    }

    // The content is fixed in the layout; nothing to refresh on start.
    override fun setupContent() {}

    override fun getTheme(): Int = R.style.ZaviDialog_Alert

    companion object {

        private const val KEY_IS_CANCELABLE: String = "cancelable"

    }
}
