/*
 * Pop-over dialog with close, share meeting info and flip camera, a smaller set than the host
 * dialog. Share passes code 1 and this dialog to ShareMeetingClickListener. Flip sends a message
 * to the parent fragment, then dismisses.
 */
package e2.i.b.k.c.meetingoption

import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.dialog.PopOverDialogFragment
import vn.com.vng.zavi.R
import app.ui.util.Message2
import app.util.ActivityUtils
import unnamed.ShareMeetingClickListener

class MeetingOptionDialog : PopOverDialogFragment(R.layout.dialog_meeting_option) {

    override fun onViewBound() {
        requireView().run {
            findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener { dismissAllowingStateLoss() }
            findViewById<TextView>(ResourceIds.btnShareMeetingInfo).setOnClickListener { shareMeetingInfo() }
            findViewById<TextView>(ResourceIds.btnFlipCam).run {
                // Enabled unless the "enable_flip_cam" argument is present and false.
                isEnabled = arguments?.getBoolean("enable_flip_cam", true) ?: true
                setOnClickListener {
                    flipCam()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    // The call screen owns the camera, so the flip is asked of it.
    private fun flipCam() {
        // The tag here is "flip_camera", which differs from the host dialog's
        // "action_flip_camera_in_host".
        ActivityUtils.sendMessage(parentFragment, Message2(null, "flip_camera"))
    }


    private fun shareMeetingInfo() {
        ShareMeetingClickListener(1, this).onClick(requireView())
    }

    companion object

}
