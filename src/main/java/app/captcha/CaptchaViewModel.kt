package app.captcha

import app.ui.base.BaseViewModel
import d2.o.y

class CaptchaViewModel : BaseViewModel() {
    val captchaUiModelLiveData = y<CaptchaUiModel>()

    /**
     * Returns an all-default model when none is present yet, so callers can always copy() from it.
     */
    fun getCaptchaUiModel(): CaptchaUiModel {
        return captchaUiModelLiveData.d() ?: CaptchaUiModel()
    }

    data class CaptchaUiModel(
            val imgBase64: String = "",
            val captchaStr: String = "",
            val token: String = "",
            val expiredSec: Int = 0)
}
