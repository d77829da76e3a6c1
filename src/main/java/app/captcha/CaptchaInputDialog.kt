package app.captcha

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Base64
import android.view.View
import app.dialog.ModalSheetFragment
import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.widget.view.ZaviEditText
import com.ralravel.zavi.ui.widget.view.ZaviInnerEditText
import d2.o.z
import kotlinx.android.synthetic.main.dialog_captcha_input.*
import vn.com.vng.zavi.R

class CaptchaInputDialog : ModalSheetFragment(R.layout.dialog_captcha_input) {

    private val viewModel: CaptchaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        CaptchaViewModelInitializer(
                owner = this)
                .invoke()
    }
    /**
     * Stays "default" when the arguments carry no request_code.
     */
    private var requestCode: String = "default"

    companion object {
        fun newInstance(
                token: String,
                captcha: String,
                expiredSec : Int,
                requestCode: String): CaptchaInputDialog {
            val fragment = CaptchaInputDialog()
            val args = Bundle()
            args.putString("token", token)
            args.putString("captcha", captcha)
            args.putInt("expiredsec", expiredSec)
            args.putString("request_code", requestCode)
            fragment.arguments = args
            return fragment
        }

    }

    private var lastImageBase64 = ""

    override fun onPostViewCreated() {
        (arguments?.getString("captcha") ?: "").let {
            // Each field is set by copying the model read back from the LiveData. The three
            // updates therefore build on one another only if each write can be read before the
            // next copy.
            viewModel.captchaUiModelLiveData.j(viewModel.getCaptchaUiModel().copy(imgBase64 = it))
        }
        (arguments?.getString("token") ?: "").let {
            viewModel.captchaUiModelLiveData.j(viewModel.getCaptchaUiModel().copy(token = it))
        }
        (arguments?.getInt("expiredsec") ?: 0).let {
            viewModel.captchaUiModelLiveData.j(viewModel.getCaptchaUiModel().copy(expiredSec = it))
        }
        arguments?.getString("request_code")?.let {
            requestCode = it
        }
        viewModel.captchaUiModelLiveData.e(L(), object : z<CaptchaViewModel.CaptchaUiModel> {
            override fun a(model: CaptchaViewModel.CaptchaUiModel) {
                // Decodes and loads only when the image string changes. Text-only updates, such as
                // each keystroke, leave the image alone.
                if (model.imgBase64.isNotBlank() && lastImageBase64 != model.imgBase64) {
                    val imageBytes = Base64.decode(model.imgBase64, Base64.DEFAULT)
                    e2.b.a.b.f(this@CaptchaInputDialog).n(imageBytes).z(imgCaptcha)
                    lastImageBase64 = model.imgBase64
                }

                // Writing back only on a difference stops the text watcher's own update from
                // echoing into another set.
                if (edtCaptcha.text != model.captchaStr) {
                    edtCaptcha.text = model.captchaStr
                }
            }
        })
    }

    override fun onViewBound() {
        imgClose.setOnClickListener(listener)
        btnContinue.setOnClickListener(listener)
        val textWatcher = object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                viewModel.captchaUiModelLiveData.j(viewModel.getCaptchaUiModel().copy(captchaStr = s?.toString() ?: ""))
            }
        }
        edtCaptcha.findCachedView<ZaviInnerEditText>(ResourceIds.zaviInnerEditText).addTextChangedListener(textWatcher)
    }

    private val listener = View.OnClickListener {
        when (it.id) {
            R.id.imgClose -> {
                val intent = Intent()
                intent.putExtra("data", "data")
                dismissInternal(false, intent, CANCEL)
            }
            R.id.btnContinue -> {
                val intent = Intent()
                // The token and expiredSec go back exactly as received in the arguments; only
                // captchaStr comes from user input.
                val token = viewModel.getCaptchaUiModel().token
                val captchaStr = viewModel.getCaptchaUiModel().captchaStr
                val expiredSec = viewModel.getCaptchaUiModel().expiredSec
                intent.putExtra("token", token)
                intent.putExtra("captcha", captchaStr)
                intent.putExtra("expiredsec", expiredSec)
                intent.putExtra("request_code", requestCode)
                dismissInternal(false, intent, SUCCESS)
            }
        }
    }
}
