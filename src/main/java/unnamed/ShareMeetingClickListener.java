package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import e2.i.b.k.c.meetingoption.MeetingOptionDialog;
import app.ui.util.Message2;
import app.ui.util.MessageHandler;

public final class ShareMeetingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShareMeetingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((MeetingOptionDialog) this.target).dismiss();
                return;
            case 1:
                // The parent is read before the dismissal, which detaches the dialog. The share
                // message goes out only if that fragment implements MessageHandler, and it carries
                // a null key and an empty payload.
                Fragment targetFragment = ((MeetingOptionDialog) this.target).getParentFragment();
                ((MeetingOptionDialog) this.target).dismiss();
                MessageHandler messageHandler = (MessageHandler) (!(targetFragment instanceof MessageHandler) ? null : targetFragment);
                if (messageHandler != null) {
                    messageHandler.invoke(new Message2<>(null, "share_meeting", ""));
                }
                return;
            default:
                throw null;
        }
    }
}
