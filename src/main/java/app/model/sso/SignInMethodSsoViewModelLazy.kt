/*
 * Resolves a LoginViewModel through Koin from the given owner's view model store when invoked, so
 * SelectSignInMethodDialog can use it as the initializer of its lazy property.
 */
package app.model.sso

import androidx.lifecycle.ViewModelStoreOwner
import app.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SignInMethodSsoViewModelLazy(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null
) : Function0<LoginViewModel> {

    override fun invoke(): LoginViewModel {
        return owner.getViewModel(LoginViewModel::class, qualifier, parameters)
    }
}
