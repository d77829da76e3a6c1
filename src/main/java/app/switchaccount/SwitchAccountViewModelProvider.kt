package app.switchaccount

import androidx.lifecycle.ViewModelStoreOwner
import i2.b0.y.b.f2.l.u1.a

/**
 * Implements a function type, so callers get the model with
 * SwitchAccountViewModelProvider(owner)().
 */
class SwitchAccountViewModelProvider(
    private val owner: ViewModelStoreOwner
): () -> SwitchAccountViewModel {

    override fun invoke(): SwitchAccountViewModel = a.f0(owner, SwitchAccountViewModel::class, null, null)
}
