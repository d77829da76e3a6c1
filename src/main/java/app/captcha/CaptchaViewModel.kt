/*
 * Keeps the captcha screen's state as one immutable model in live data, which the dialog both
 * updates and observes.
 */
package app.captcha

import app.ui.base.BaseViewModel
import androidx.lifecycle.MutableLiveData

class CaptchaViewModel : BaseViewModel() {
    val captchaUiModelLiveData = MutableLiveData<CaptchaUiModel>()

    fun getCaptchaUiModel(): CaptchaUiModel {
        // Before the first assignment the value is null, so a model with empty strings and zero
        // expiry is returned.
        return captchaUiModelLiveData.value ?: CaptchaUiModel()
    }

    data class CaptchaUiModel(
            val imgBase64: String = "",
            val captchaStr: String = "",
            val token: String = "",
            val expiredSec: Int = 0)
}
