/*
 * Acts as the initializer for Kotlin's lazy delegate. Each invoke asks Koin's getViewModel for a
 * LogoutViewModel scoped to the given owner, passing the optional qualifier and parameters, which
 * are null by default.
 */
package app.ui.dialog.logout

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LogoutViewModelLazy(
    private val storeOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parametersFactory: ParametersDefinition? = null,
) : () -> LogoutViewModel {
    override fun invoke(): LogoutViewModel =
        storeOwner.getViewModel(
            LogoutViewModel::class,
            qualifier,
            parametersFactory,
        )
}
