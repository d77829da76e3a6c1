package unnamed;

import android.view.View;
import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.listmeeting.work.MeetingListDialog;

/**
 * Arity 0 only dismisses the dialog. Arity 1 and 2 also send "click_show_create_meeting" or
 * "click_show_join_meeting" to its parent fragment.
 */
public final class CreateMeetingClickListener implements View.OnClickListener {
    public final int arity;
    public final Object source;

    public CreateMeetingClickListener(int i, Object obj) {
        this.arity = i;
        this.source = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.arity) {
            case 0:
                ((MeetingListDialog) this.source).dismiss();
                return;
            case 1:
                MeetingListDialog meetingListDialog = (MeetingListDialog) this.source;
                // The dialog is dismissed before sending, whether or not its parent can take the message.
                meetingListDialog.dismiss();
                Fragment fragment = meetingListDialog.getParentFragment();
                if (fragment != null) {
                    Message2 message = new Message2(null, "click_show_create_meeting", "");
                    // Fragments that don't implement MessageHandler receive nothing, with no
                    // error.
                    MessageHandler messageHandler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                    if (messageHandler != null) {
                        messageHandler.invoke(message);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MeetingListDialog meetingListDialog2 = (MeetingListDialog) this.source;
                meetingListDialog2.dismiss();
                Fragment fragment2 = meetingListDialog2.getParentFragment();
                if (fragment2 != null) {
                    Message2 message2 = new Message2(null, "click_show_join_meeting", "");
                    MessageHandler messageHandler2 = fragment2 instanceof MessageHandler ? (MessageHandler) fragment2 : null;
                    if (messageHandler2 != null) {
                        messageHandler2.invoke(message2);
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
