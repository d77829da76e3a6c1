/*
 * Shows a popover user menu with the current user's avatar and name, a subtitle and account
 * actions. onPostViewCreated observes the view model's current user and its count of signed-in
 * accounts. onViewBound fills text from the fragment arguments and picks avatar visibility from
 * the fragment tag. It also wires the close button and three action buttons, the actions going to
 * DialogActionClickListener with codes 1 to 3.
 */
package app.ui.dialog.usermenu

import android.widget.ImageView
import android.widget.TextView
import app.resource.ids.ResourceIds
import app.dialog.PopOverDialogFragment
import app.util.hide
import app.util.show
import unnamed.DialogActionClickListener
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView
import vn.com.vng.zavi.R

class UserMenuDialog : PopOverDialogFragment(R.layout.dialog_user_menu) {

  private val viewModel: UserMenuViewModel by lazy(LazyThreadSafetyMode.NONE, UserMenuViewModelLazy(this))

  override fun onPostViewCreated() {
    viewModel.numSignedInAccounts.observe(viewLifecycleOwner) { accountSize ->
      requireView().findViewById<TextView>(ResourceIds.btnSwitchAccount).apply {
        // Switching needs another account, so one account disables it; a failed lookup emits 0 and
        // also disables it.
        isEnabled = accountSize > 1
      }
    }

    // Fires only when the current user was loaded successfully; otherwise the avatar keeps its
    // layout defaults.
    viewModel.currentUser.observe(viewLifecycleOwner) { user ->
      requireView().findViewById<ZaviAvatarView>(ResourceIds.avatarView).apply {
        userName = user.name
        avatarUrl = user.avatarUrl
      }
    }
  }

  override fun onViewBound() {
    // The tag is the one given when the fragment was shown; only the bottom-sheet tag shows the
    // avatar and calls detach().
    if (tag == MODAL_BOTTOM_SHEET_TAG) {
      requireView().findViewById<ZaviAvatarView>(ResourceIds.avatarView).show()
      detach()
    } else {
      requireView().findViewById<ZaviAvatarView>(ResourceIds.avatarView).hide()
    }

    requireView().findViewById<TextView>(ResourceIds.txtUserName).apply {
      // Missing arguments or a missing key yield empty text rather than null.
      text = arguments?.getString("UserName") ?: ""
    }

    requireView().findViewById<TextView>(ResourceIds.txtSubTitle).apply {
      text = arguments?.getString("Domain") ?: ""
    }

    requireView().findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
      dismiss()
    }

    // Switch account, sign in with another and see the account each open their dialog over the menu.
    requireView().findViewById<TextView>(ResourceIds.btnSwitchAccount).setOnClickListener(DialogActionClickListener(1, this))

    requireView().findViewById<TextView>(ResourceIds.btnSignInAnother).setOnClickListener(DialogActionClickListener(2, this))

    requireView().findViewById<TextView>(ResourceIds.btnSeeAccount).setOnClickListener(DialogActionClickListener(3, this))
  }

  companion object {
    const val MODAL_BOTTOM_SHEET_TAG = "ModalBottomSheet"
  }
}
