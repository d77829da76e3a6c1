package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Each call resolves ChatViewModel through Koin against storeOwner, so repeated calls return the
 * instance already held in that owner's store.
 */
internal class ChatViewModelProvider(
  private val storeOwner: ViewModelStoreOwner,
  qualifier: Qualifier?,
  parametersProvider: ParametersDefinition?
) : Function0<ChatViewModel> {
  // The qualifier and parameters handed in are not kept; the view model is resolved without them.
  private val qualifier: Qualifier? = null

  private val parametersProvider: ParametersDefinition? = null

  override operator fun invoke(): ChatViewModel = (storeOwner.getViewModel(ChatViewModel::class,
      qualifier, parametersProvider))
}
