/*
 * Click listener for a ChatOptionFragment in source. Arity 0 only dismisses it. Arity 1 dismisses
 * it and then sends a Message2 with no payload and an empty third argument to its parent fragment.
 * Any other arity throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.chat.option.ChatOptionFragment;

public final class SaveMessageClickListener implements View.OnClickListener {
    public final int arity;
    public final Object source;

    public SaveMessageClickListener(int i, Object obj) {
        this.arity = i;
        this.source = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.arity) {
            case 0:
                ((ChatOptionFragment) this.source).dismiss();
                return;
            case 1:
                ChatOptionFragment chatOptionFragment = (ChatOptionFragment) this.source;
                // The dialog is dismissed first, even when no handler receives the message afterwards.
                chatOptionFragment.dismiss();
                Fragment fragment = chatOptionFragment.getParentFragment();
                // If there is no parent fragment, the click ends after the dismiss.
                if (fragment != null) {
                    // The first argument is null, so the parent learns only the action name.
                    Message2 message = new Message2(null, "save_message_option", "");
                    // The "save_message_option" message reaches the parent only if it implements
                    // MessageHandler. Otherwise it is dropped without error.
                    MessageHandler messageHandler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                    if (messageHandler != null) {
                        messageHandler.invoke(message);
                        return;
                    }
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
