/*
 * A function object that, on each call, asks Koin for the SwitchAccountViewModel held in the given
 * ViewModelStoreOwner, so repeated calls on one owner get that store's instance.
 */
package app.accounts.ui

import androidx.lifecycle.ViewModelStoreOwner
import app.switchaccount.SwitchAccountViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DependencyLookup(private val owner: ViewModelStoreOwner, qualifier: Qualifier?, parameters: ParametersDefinition?) : () -> SwitchAccountViewModel {
    // The qualifier and parameters passed in are not used.
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): SwitchAccountViewModel {
        return owner.getViewModel(SwitchAccountViewModel::class, qualifier, parameters)
    }

}
