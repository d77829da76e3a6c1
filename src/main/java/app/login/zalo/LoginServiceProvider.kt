package app.login.zalo

import androidx.lifecycle.ViewModelStoreOwner
import app.login.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Lớp trung gian dùng để cung cấp một instance của [LoginViewModel]
 * từ ViewModelStoreOwner được truyền vào, thường là một Activity hoặc Fragment.
 *
 * @param owner : đối tượng sở hữu dữ liệu mà ViewModel sẽ được lấy từ đó (ví dụ: một Fragment, một Activity).
 */
internal class LoginServiceProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: ParametersDefinition? = null
) : () -> LoginViewModel {
        /**
         * Resolved through Koin from the owner's ViewModelStore, so repeated calls for the same
         * owner return the instance stored there. Implementing the function type lets this class
         * serve as a lazy initializer.
         */
        override fun invoke(): LoginViewModel = owner.getViewModel(LoginViewModel::class, qualifier, parameters)
}
