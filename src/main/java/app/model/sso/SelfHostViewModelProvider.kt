/*
 * A function object that resolves SelfHostViewModel through Koin from the owner's ViewModelStore,
 * with no qualifier.
 */
package app.model.sso

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SelfHostViewModelProvider(
    private val owner: ViewModelStoreOwner
): () -> SelfHostViewModel {

    override fun invoke(): SelfHostViewModel = owner.getViewModel(SelfHostViewModel::class, null, null)
}
