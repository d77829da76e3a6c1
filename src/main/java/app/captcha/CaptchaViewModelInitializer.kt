package app.captcha

import d2.o.n0
import n2.b.c.k.a

/**
 * Builds a CaptchaViewModel for owner; qualifier and parameters are passed through unchanged, and
 * both default to null.
 */
class CaptchaViewModelInitializer(
        private val owner: n0,
        private val qualifier: a? = null,
        private val parameters: (() -> Any)? = null) : () -> CaptchaViewModel {

    override fun invoke(): CaptchaViewModel {
        return i2.b0.y.b.f2.l.u1.a.f0(owner, CaptchaViewModel::class, qualifier, parameters)
    }
}
