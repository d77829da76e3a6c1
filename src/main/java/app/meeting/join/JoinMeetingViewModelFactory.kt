/*
 * Supplies JoinMeetingViewModel as a no-argument function, so it can be passed straight to lazy;
 * each call asks Koin's getViewModel for the model held in the owner's ViewModelStore, passing the
 * optional qualifier and parameters through.
 */
package app.meeting.join

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class JoinMeetingViewModelFactory(
    private val owner: ViewModelStoreOwner,
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
) : () -> JoinMeetingViewModel {

    private val qualifier: Qualifier? = qualifier
    private val parameters: ParametersDefinition? = parameters

    override fun invoke(): JoinMeetingViewModel {
        return owner.getViewModel(JoinMeetingViewModel::class, qualifier, parameters)
    }

}
