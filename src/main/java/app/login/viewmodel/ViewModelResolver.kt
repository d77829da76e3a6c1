/*
 * A function object that, each time it is invoked, fetches BooleanStateViewModel from the owner's
 * ViewModelStore through Koin, with the optional qualifier and parameters.
 */
package app.login.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null,
) : () -> BooleanStateViewModel {
    override fun invoke(): BooleanStateViewModel = owner.getViewModel(BooleanStateViewModel::class, qualifier, parameters)
}
