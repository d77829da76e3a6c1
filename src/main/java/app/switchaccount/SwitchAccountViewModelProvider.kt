/*
 * A function object that resolves SwitchAccountViewModel through Koin from the owner's
 * ViewModelStore, passing no qualifier and no parameters, so Koin supplies the constructor's use
 * cases.
 */
package app.switchaccount

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SwitchAccountViewModelProvider(
    private val owner: ViewModelStoreOwner
): () -> SwitchAccountViewModel {

    override fun invoke(): SwitchAccountViewModel = owner.getViewModel(SwitchAccountViewModel::class, null, null)
}
