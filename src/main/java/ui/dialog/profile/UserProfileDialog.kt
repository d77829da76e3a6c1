/*
 * Shows the signed-in user's profile in a modal sheet, with close and logout buttons. After the
 * view is created it observes the view model's user and fills the avatar, name and account-type
 * subtitle, plus a company name row and logo that are shown only for non-empty values.
 */
package ui.dialog.profile

import com.ralravel.zavi.domain.entity.User
import app.ui.dialog.logout.LogoutDialog
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.dialog_user_profile.*
import app.dialog.ModalSheetFragment
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class UserProfileDialog : ModalSheetFragment(R.layout.dialog_user_profile) {

  companion object {}

  /**
   * Built on first access with no locking, so it should only be read from the main thread; the
   * initializer resolves it with this fragment as the view model store owner.
   */
  private val viewModel: UserProfileViewModel by lazy(LazyThreadSafetyMode.NONE, UserProfileViewModelLazy(this, null, null))

  override fun onViewBound() {
    imgClose.setOnClickListener { dismiss() }
    btnLogout.setOnClickListener { ActivityUtils.showDialog(this, "Logout", LogoutDialog()) }
  }

  override fun onPostViewCreated() {
    // Observing with viewLifecycleOwner ends updates when the sheet's view is destroyed.
    viewModel.currentUserLiveData.observe(viewLifecycleOwner) { user ->
      avatarView.avatarUrl = user.avatarUrl
      avatarView.userName = user.name
      txtUserName.text = user.name
      // This covers every User.UserType: a guest shows an empty subtitle, and password and SSO
      // accounts show the email.
      txtSubTitle.text = when (user.type) {
        User.UserType.GUEST -> ""
        User.UserType.ZALO -> getString(R.string.zalo_account)
        User.UserType.ACCOUNT_PWD -> user.email
        User.UserType.SSO -> user.email
      }

      if (user.corpName.isNotEmpty()) {
        txtCompanyNameValue.text = user.corpName
        ActivityUtils.showView(groupCorpName)
      } else {
        ActivityUtils.hideView(groupCorpName)
      }

      if (user.corpAvatar.isNotEmpty()) {
        Glide.with(this@UserProfileDialog).asBitmap()
          .load(user.corpAvatar)
          .into(imgLogo)
        ActivityUtils.showView(imgLogo)
      } else {
        ActivityUtils.hideView(imgLogo)
      }
    }
  }

}
