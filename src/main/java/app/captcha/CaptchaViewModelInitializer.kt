/*
 * Wraps a Koin view model lookup as a function object: invoking it resolves a CaptchaViewModel in
 * the given owner's view model store, passing the optional qualifier and parameters straight
 * through.
 */
package app.captcha

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CaptchaViewModelInitializer(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: ParametersDefinition? = null) : () -> CaptchaViewModel {

    override fun invoke(): CaptchaViewModel {
        return owner.getViewModel(CaptchaViewModel::class, qualifier, parameters)
    }
}
