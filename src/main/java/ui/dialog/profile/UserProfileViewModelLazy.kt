/*
 * Supplies the profile view model to Kotlin's lazy delegate by resolving it through Koin from the
 * owner's view model store, so repeated lookups from the same owner share one instance.
 */
package ui.dialog.profile

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserProfileViewModelLazy(private val owner: ViewModelStoreOwner,
                               qualifier: Qualifier?,
                               parametersProvider: ParametersDefinition?) : () -> UserProfileViewModel {

  override fun invoke(): UserProfileViewModel {
    // the view model is always looked up without qualifier and parameters
    return owner.getViewModel(UserProfileViewModel::class, null, null)
  }
}
