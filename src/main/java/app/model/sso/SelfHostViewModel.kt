/*
 * Holds the company login info that the sign-in sheet writes from its arguments and then observes.
 */
package app.model.sso

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import com.ralravel.zavi.model.CorpLoginInfoUiModel

class SelfHostViewModel: BaseViewModel() {
    val loginInfo = MutableLiveData<CorpLoginInfoUiModel>()
}
