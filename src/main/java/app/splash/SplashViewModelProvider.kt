package app.splash

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Each invoke resolves a SplashViewModel for storeOwner, never using the constructor's qualifier
 * or parameters.
 */
class SplashViewModelProvider(
    val storeOwner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    parameters: (() -> DefinitionParameters)? = null
) : () -> SplashViewModel {
    // The passed qualifier and parameters are not kept; the view model is always resolved without them.
    val qualifier: Qualifier? = null
    val parameters: (() -> DefinitionParameters)? = null

    override fun invoke(): SplashViewModel =
        storeOwner.getViewModel(SplashViewModel::class, qualifier, parameters)
}
