/*
 * Acts as a provider function: each invoke looks up PeerController again through the Koin instance
 * reached from the given ComponentCallbacks, passing the optional qualifier and parameters, and
 * the delegate itself keeps no instance.
 */
package app.di

import android.content.ComponentCallbacks
import app.base.PeerController
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the PeerController from Koin's root scope when invoked.
private class KoinInjectDelegate(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val defaultParams: ParametersDefinition? = null
) : () -> PeerController {

    override fun invoke(): PeerController {
        return callbacks.getKoin()._scopeRegistry.rootScope.get<PeerController>(qualifier, defaultParams)
    }
}
