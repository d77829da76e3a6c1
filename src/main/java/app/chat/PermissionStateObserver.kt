/*
 * Shows a dialog for each unconsumed permission outcome. TARGET_LEFT shows TargetLeftDialog with
 * the first selected receiver's name, or an empty name if none is selected. FAILED shows
 * NoChatPermissionDialog, and OK shows nothing.
 */
package app.chat

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.dialog.TargetLeftDialog
import app.meeting.nochatpermission.NoChatPermissionDialog
import ui.dialog.receiver.ReceiverUiModel
import app.ui.util.Consumable
import app.ui.util.showDialog
import com.ralravel.zavi.ui.screen.chat.ChatFragment

class PermissionStateObserver(private val chatFragment: ChatFragment) : Observer<Consumable<ActionResult>> {

    override fun onChanged(value: Consumable<ActionResult>) {
        // Returns early when takeContent yields null, so no dialog is shown.
        val viewMode = value.takeContent() ?: return
        when (viewMode) {
            ActionResult.TARGET_LEFT -> chatFragment.showDialog(
                "user_name_or_password_invalid",
                TargetLeftDialog(),
                bundleOf("name" to (chatFragment.viewModel.receiversLiveData.value?.filter(ReceiverUiModel::isSelected)?.firstOrNull()?.name ?: ""))
            )
            ActionResult.FAILED -> chatFragment.showDialog(
                "DialogNoChatPermission", NoChatPermissionDialog()
            )
            ActionResult.OK -> {}
        }
    }
}
