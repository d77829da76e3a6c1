/*
 * Supplies InputServerViewModel from Koin for a given ViewModelStoreOwner, with an optional
 * qualifier and parameters, as the initializer function handed to lazy.
 */
package app.model.option

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelLazyProvider(
    private val storeOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val extrasProducer: ParametersDefinition?
) : () -> InputServerViewModel {
    override fun invoke() =
        storeOwner.getViewModel(InputServerViewModel::class, qualifier, extrasProducer)
}
