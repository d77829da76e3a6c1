package ui.dialog.profile

import d2.o.n0

/**
 * Serves as a lazy initializer, and each invoke() call looks the view model up again for owner.
 */
class UserProfileViewModelLazy(private val owner: n0,
                               qualifier: n2.b.c.k.a?,
                               parametersProvider: (() -> Any)?) : () -> UserProfileViewModel {

  override fun invoke(): UserProfileViewModel {
    // the view model is always looked up without qualifier and parameters
    return i2.b0.y.b.f2.l.u1.a.f0(owner, UserProfileViewModel::class, null, null)
  }
}
