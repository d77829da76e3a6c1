/*
 * Supplies an InputEnterpriseEmailViewModel on demand: when invoked, as a lazy initializer, it
 * asks Koin for the view model scoped to the given owner, with optional qualifier and parameters.
 */
package app.model.sso

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EmailViewModelLazy(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<InputEnterpriseEmailViewModel> {

    override fun invoke(): InputEnterpriseEmailViewModel {
        return owner.getViewModel(InputEnterpriseEmailViewModel::class, qualifier, parameters)
    }
}
