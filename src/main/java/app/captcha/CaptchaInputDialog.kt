/*
 * Shows a captcha image decoded from base64 in a modal sheet and mirrors the user's typed answer
 * into CaptchaViewModel. newInstance packs the token, image, expiry seconds and request code into
 * the fragment arguments. onPostViewCreated copies them into the view model's live data one field
 * at a time, then observes that live data to redraw the image and the text field. onViewBound
 * wires the close and continue buttons to CaptchaContinueClickListener and writes each edit back
 * into the same live data, so the model carries both the server data and the user's input.
 */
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
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import unnamed.CaptchaContinueClickListener
import kotlinx.android.synthetic.main.dialog_captcha_input.*
import vn.com.vng.zavi.R

class CaptchaInputDialog : ModalSheetFragment(R.layout.dialog_captcha_input) {

    /**
     * Built on first access without locking, so it must be read on the main thread; the
     * initializer stores it in this fragment's view model store.
     */
    val viewModel: CaptchaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        CaptchaViewModelInitializer(
                owner = this)
                .invoke()
    }
    /**
     * Stays "default" unless the arguments carry a request code.
     */
    var requestCode: String = "default"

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
            viewModel.captchaUiModelLiveData.value = viewModel.getCaptchaUiModel().copy(imgBase64 = it)
        }
        (arguments?.getString("token") ?: "").let {
            viewModel.captchaUiModelLiveData.value = viewModel.getCaptchaUiModel().copy(token = it)
        }
        (arguments?.getInt("expiredsec") ?: 0).let {
            viewModel.captchaUiModelLiveData.value = viewModel.getCaptchaUiModel().copy(expiredSec = it)
        }
        arguments?.getString("request_code")?.let {
            requestCode = it
        }
        viewModel.captchaUiModelLiveData.observe(viewLifecycleOwner, object : Observer<CaptchaViewModel.CaptchaUiModel> {
            override fun onChanged(model: CaptchaViewModel.CaptchaUiModel) {
                // Typing also updates this live data, so the image is decoded and loaded only when
                // a non-blank string differs from the last one loaded, not on every keystroke.
                if (model.imgBase64.isNotBlank() && lastImageBase64 != model.imgBase64) {
                    val imageBytes = Base64.decode(model.imgBase64, Base64.DEFAULT)
                    Glide.with(this@CaptchaInputDialog).load(imageBytes).into(imgCaptcha)
                    lastImageBase64 = model.imgBase64
                }

                // Setting the text only when it differs stops the watcher's write-back from
                // triggering another setText in a loop.
                if (edtCaptcha.getText() != model.captchaStr) {
                    edtCaptcha.setText(model.captchaStr)
                }
            }
        })
    }

    override fun onViewBound() {
        imgClose.setOnClickListener(CaptchaContinueClickListener(0, this))
        btnContinue.setOnClickListener(CaptchaContinueClickListener(1, this))
        val textWatcher = object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                viewModel.captchaUiModelLiveData.value = viewModel.getCaptchaUiModel().copy(captchaStr = s?.toString() ?: "")
            }
        }
        (edtCaptcha.findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(textWatcher)
    }
}
