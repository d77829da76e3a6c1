package app.model.sso

import androidx.lifecycle.ViewModelStoreOwner
import i2.b0.y.b.f2.l.u1.a

/**
 * Implements a function type, so callers get the model with SelfHostViewModelProvider(owner)().
 */
class SelfHostViewModelProvider(
    private val owner: ViewModelStoreOwner
): () -> SelfHostViewModel {

    override fun invoke(): SelfHostViewModel = a.f0(owner, SelfHostViewModel::class, null, null)
}
