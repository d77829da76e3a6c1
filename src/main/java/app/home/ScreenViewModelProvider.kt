/*
 * Resolves CheckDeeplinkDomainViewModel through Koin for the given ViewModelStoreOwner, as a
 * Function0 that can back a lazy property.
 */
package app.home

import androidx.lifecycle.ViewModelStoreOwner
import app.auth.viewmodel.CheckDeeplinkDomainViewModel as ScreenViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition

// The qualifier and parameters arguments are not used; the view model is resolved without them.
class ScreenViewModelProvider(
    private val storeOwner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : Function0<ScreenViewModel> {
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): ScreenViewModel {
        // The lookup goes through the owner's ViewModelStore, so repeated calls on the same owner
        // return the instance already stored there.
        return storeOwner.getViewModel(
            ScreenViewModel::class,
            qualifier,
            parameters
        )
    }
}
