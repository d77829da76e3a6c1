/*
 * Handles the NetworkRetryDialog buttons. Each click dismisses the dialog and then forwards one
 * action to the parent fragment, but only when the parent is a MessageHandler. Kind 0 sends
 * "ActionLeaveMeetingFromRetry" and kind 1 sends "ActionRetryConnecting". Both messages carry the
 * dialog's retryPayload as the third argument.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.dialog.NetworkRetryDialog;

public final class RetryActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public RetryActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0: {
                NetworkRetryDialog dialog = (NetworkRetryDialog) target;
                // The parent is read first, and dismiss is called before delivery, so the dialog
                // is already closing when the handler runs.
                Fragment fragment = dialog.getParentFragment();
                ((NetworkRetryDialog) target).dismiss();
                if (fragment != null) {
                    // A null retryPayload is replaced by "", so this argument is never null.
                    Message2<String> event = new Message2<>(null, "ActionLeaveMeetingFromRetry", ((NetworkRetryDialog) target).retryPayload != null ? ((NetworkRetryDialog) target).retryPayload : "");
                    MessageHandler handler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                    if (handler != null) {
                        handler.invoke(event);
                    }
                }
                return;
            }
            case 1: {
                NetworkRetryDialog dialog = (NetworkRetryDialog) target;
                Fragment fragment = dialog.getParentFragment();
                ((NetworkRetryDialog) target).dismiss();
                if (fragment != null) {
                    // Same flow as kind 0, but with the retry-connecting action key.
                    Message2<String> event = new Message2<>(null, "ActionRetryConnecting", ((NetworkRetryDialog) target).retryPayload != null ? ((NetworkRetryDialog) target).retryPayload : "");
                    MessageHandler handler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                    if (handler != null) {
                        handler.invoke(event);
                    }
                }
                return;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }



}
