package app.auth.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CheckDeeplinkDomainViewModelFactory(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
) : () -> CheckDeeplinkDomainViewModel {

    // The passed qualifier and parameters are not kept; the view model is always resolved without them.
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): CheckDeeplinkDomainViewModel {
        // The instance lives in owner's ViewModelStore, so it survives configuration changes and
        // is dropped only when the owner is finally destroyed.
        return owner.getViewModel(
            clazz = CheckDeeplinkDomainViewModel::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
