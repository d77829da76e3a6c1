package ui.dialog.profile

import com.ralravel.zavi.domain.entity.User
import d2.o.z
import kotlinx.android.synthetic.main.dialog_user_profile.*
import app.dialog.ModalSheetFragment
import unnamed.DialogClickListener
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class UserProfileDialog : ModalSheetFragment(R.layout.dialog_user_profile) {

  companion object {}

  /**
   * With NONE the delegate is not synchronized, so the first access must come from one thread.
   */
  private val viewModel: UserProfileViewModel by lazy(LazyThreadSafetyMode.NONE, UserProfileViewModelLazy(this, null, null))

  override fun onViewBound() {
    imgClose.setOnClickListener(DialogClickListener(0, this))
    btnLogout.setOnClickListener(DialogClickListener(1, this))
  }

  override fun onPostViewCreated() {
    viewModel.currentUserLiveData.e(L(), z<User> { user ->
      avatarView.avatarUrl = user.avatarUrl
      avatarView.userName = user.name
      txtUserName.text = user.name
      // This covers every User.Type: JSR shows an empty subtitle, and Google and Apple accounts
      // show the email.
      txtSubTitle.text = when (user.type) {
        User.Type.JSR -> ""
        User.Type.ZALO -> K(R.string.zalo_account)
        User.Type.GOOGLE -> user.email
        User.Type.APPLE -> user.email
      }

      // The company row and the logo are each shown only when their own field is non-empty.
      if (user.corpName.isNotEmpty()) {
        txtCompanyNameValue.text = user.corpName
        ActivityUtils.showView(groupCorpName)
      } else {
        ActivityUtils.hideView(groupCorpName)
      }

      if (user.corpAvatar.isNotEmpty()) {
        e2.b.a.b.f(this@UserProfileDialog).l()
          .B(user.corpAvatar)
          .z(imgLogo)
        ActivityUtils.showView(imgLogo)
      } else {
        ActivityUtils.hideView(imgLogo)
      }
    })
  }

}
