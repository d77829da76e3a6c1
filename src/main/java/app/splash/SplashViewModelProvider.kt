package app.splash

import d2.o.n0

/**
 * Each invoke resolves a SplashViewModel for storeOwner, never using the constructor's qualifier
 * or parameters.
 */
class SplashViewModelProvider(
    val storeOwner: n0,
    qualifier: n2.b.c.k.a? = null,
    parameters: (() -> Any)? = null
) : () -> SplashViewModel {
    // The passed qualifier and parameters are not kept; the view model is always resolved without them.
    val qualifier: n2.b.c.k.a? = null
    val parameters: (() -> Any)? = null

    override fun invoke(): SplashViewModel =
        i2.b0.y.b.f2.l.u1.a.f0(storeOwner, SplashViewModel::class, qualifier, parameters)
}
