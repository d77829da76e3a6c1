/*
 * Click listener for a CaptchaInputDialog in source. Arity 0 only dismisses the dialog. Arity 1
 * reads the current captcha model from the dialog's view model and sends a Message2 tagged
 * "action_captcha_click_continue" to the parent fragment, then dismisses. Any other arity throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.captcha.CaptchaInput;
import app.captcha.CaptchaInputDialog;
import app.captcha.CaptchaViewModel.CaptchaUiModel;

public final class CaptchaContinueClickListener implements View.OnClickListener {
    public final int arity;
    public final Object source;

    public CaptchaContinueClickListener(int i, Object obj) {
        this.arity = i;
        this.source = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.arity) {
            case 0:
                ((CaptchaInputDialog) this.source).dismiss();
                return;
            case 1:
                CaptchaInputDialog captchaInputDialog = (CaptchaInputDialog) this.source;
                // With no captcha model yet, nothing is sent, but the dialog is still dismissed.
                CaptchaUiModel captchaUiModel = captchaInputDialog.getViewModel().getCaptchaUiModelLiveData().getValue();
                if (captchaUiModel != null) {
                    Fragment fragment = captchaInputDialog.getParentFragment();
                    // If there is no parent fragment, or the parent is not a MessageHandler, the
                    // typed input is dropped without error and only the dismiss below runs.
                    if (fragment != null) {
                        // Carries the token, the typed text and this dialog's requestCode to the
                        // parent when it is a MessageHandler.
                        Message2 message = new Message2(new CaptchaInput(captchaUiModel.getToken(), captchaUiModel.getCaptchaStr()), "action_captcha_click_continue", ((CaptchaInputDialog) this.source).getRequestCode());
                        MessageHandler messageHandler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                        if (messageHandler != null) {
                            messageHandler.invoke(message);
                        }
                    }
                }
                ((CaptchaInputDialog) this.source).dismiss();
                return;
            default:
                throw null;
        }
    }
}
