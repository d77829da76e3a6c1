package unnamed;

import android.view.View;
import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.captcha.CaptchaInput;
import app.captcha.CaptchaInputDialog;
import app.captcha.CaptchaUiModel;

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
                ((CaptchaInputDialog) this.source).N0();
                return;
            case 1:
                CaptchaInputDialog captchaInputDialog = (CaptchaInputDialog) this.source;
                // With no captcha model yet, nothing is sent, but N0 below still runs.
                CaptchaUiModel captchaUiModel = CaptchaInputDialog.getViewModelOf(captchaInputDialog).captchaUiModel.d();
                if (captchaUiModel != null) {
                    Fragment fragment = captchaInputDialog.A;
                    if (fragment != null) {
                        // Carries the token, the typed text and this dialog's requestCode to A
                        // when A is a MessageHandler.
                        Message2 message = new Message2(new CaptchaInput(captchaUiModel.token, captchaUiModel.captchaStr), "action_captcha_click_continue", ((CaptchaInputDialog) this.source).requestCode);
                        MessageHandler messageHandler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                        if (messageHandler != null) {
                            messageHandler.invoke(message);
                        }
                    }
                }
                ((CaptchaInputDialog) this.source).N0();
                return;
            default:
                throw null;
        }
    }
}
