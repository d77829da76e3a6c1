/*
 * Holds one form value, starting with both strings empty, that outlives the dialog's view.
 */
package app.model.pair

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel

/**
 * Keeps the typed user name and password of SelfHostInputAccountDialog across view recreation.
 */
class SelfHostInputViewModel : BaseViewModel() {
    val form = MutableLiveData(FormUiModel("", ""))
}
