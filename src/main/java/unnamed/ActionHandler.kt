/*
 * Receives messages through a Function1 callback and picks its behaviour by the kind set at
 * construction, casting owner to the screen that kind serves. Kind 0 swaps the member list for a
 * member option dialog, kind 1 passes a string value to the switch-account view model, and kind 2
 * enables or disables the grant button on the grant-host sheet and copies the adapter's selection
 * into the sheet. Each kind reacts only to its own tags, and any other tag is ignored.
 */
package unnamed

import android.widget.TextView
import androidx.core.os.bundleOf
import app.resource.ids.ResourceIds
import com.ralravel.zavi.common.Message
import app.switchaccount.SwitchAccountDialog
import com.ralravel.zavi.ui.dialog.granthost.GrantHostDialog
import com.ralravel.zavi.ui.dialog.memberlist.MemberListFragment
import app.meeting.memberoption.MemberOptionDialog

public class ActionHandler(private val kind: Int, private val owner: Any) :
    Function1<Message<*>, Unit> {
    override fun invoke(message: Message<*>) {
        when(kind) {
            0 -> {
                if (message.tag == "action_more") {
                    val dialog = owner as MemberListFragment
                    // The removal of the member list and the showing of the option dialog share
                    // one transaction, so Back pops both and brings the list back.
                    val fragment = dialog.parentFragmentManager.beginTransaction()
                    //chuan bi cho fragment
                    val tagFragment = dialog.parentFragmentManager.findFragmentByTag("member_list")
                    if (tagFragment != null) {
                        fragment.remove(tagFragment)
                    }
                    fragment.addToBackStack(null)

                    // The value must be an Int member id, or the cast throws ClassCastException.
                    val memberId = message.value as Int
                    val createFragment = MemberOptionDialog().apply {
                        arguments = bundleOf("member_id" to memberId)
                        setAnchorView(dialog.getAnchorView())
                    }
                    createFragment.show(fragment, "member_option")
                }
            }
            1 -> {
                if (message.tag == "switch_account") {
                    // A null or non-String value makes this cast yield null, so no switch happens.
                    val meetingId = message.value as? String
                    meetingId?.let {
                        val viewModel = (owner as SwitchAccountDialog).viewModel
                        viewModel.switchAccount(it)
                    }
                }
            }
            2 -> {
                if (message.tag == "ChangeSelectedPosition") {
                    val bottomSheet = (owner as GrantHostDialog)
                    val btnGrant = bottomSheet.requireView().findViewById<TextView>(ResourceIds.btnGrant)
                    if (!btnGrant.isEnabled) {
                        val newBtnGrant =
                            bottomSheet.requireView().findViewById<TextView>(ResourceIds.btnGrant)
                        newBtnGrant.isEnabled = true
                    }
                    // Keeps the sheet's selectedPosition in step with the adapter's after the
                    // button is enabled.
                    bottomSheet.apply {
                        selectedPosition = bottomSheet.adapter.selectedPosition
                    }
                }

                // The two tags are checked separately, and this one only disables the button,
                // leaving selectedPosition unchanged.
                if (message.tag == "SelectedPositionGone") {
                    val bottomSheet = (owner as GrantHostDialog)


                    val btnGrant =
                        bottomSheet.requireView().findViewById<TextView>(ResourceIds.btnGrant)
                    btnGrant.isEnabled = false
                }

            }
            else -> throw NullPointerException()
        }
    }
}
