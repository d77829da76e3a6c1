package app.auth.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import app.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Produces a LoginViewModel scoped to owner; each invoke() reuses the instance already stored for
 * that owner instead of building another.
 */
class MeetingViewModelFactory(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
) : () -> LoginViewModel {

    // The passed qualifier and parameters are not kept; the view model is always resolved without them.
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): LoginViewModel {
        return owner.getViewModel(
            clazz = LoginViewModel::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
