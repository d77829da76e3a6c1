package app.auth.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AuthViewModelFactory(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
) : () -> AuthViewModel {

    // The passed qualifier and parameters are not kept; the view model is always resolved without them.
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): AuthViewModel {
        // getViewModel keeps the instance in owner's ViewModelStore, so repeated calls on one
        // owner return the same AuthViewModel until the owner is cleared.
        return owner.getViewModel(
            clazz = AuthViewModel::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
