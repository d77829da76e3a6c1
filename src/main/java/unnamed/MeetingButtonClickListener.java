/*
 * Button clicks on a HostLeaveDialog become outcomes for its parent fragment: the action chosen at
 * construction picks between cancelling and two confirmations. Each confirmation is a Message2
 * whose second argument is a fixed action string. The parent receives the message only if it
 * implements MessageHandler; otherwise the confirmation is dropped. Any other action throws.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.meeting.dialog.hostleave.HostLeaveDialog;
import app.ui.util.Message2;
import app.ui.util.MessageHandler;

/**
 * Listener for HostLeaveDialog. Action 0 only dismisses. Actions 1 and 2 send a
 * confirmation event to the parent and then dismiss.
 */
public final class MeetingButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MeetingButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((HostLeaveDialog) this.target).dismiss();
                return;
            case 1: {
                Fragment parentFragment = ((HostLeaveDialog) this.target).getParentFragment();
                // The event goes out before dismiss. The dialog is dismissed even when no parent or
                // MessageHandler receives it.
                if (parentFragment != null) {
                    // The parent's handler receives exactly the string
                    // "action_host_leave_meeting_confirmed" and must compare against it unchanged.
                    Message2<Object> event = new Message2<>(null, "action_host_leave_meeting_confirmed", "");
                    MessageHandler listener = parentFragment instanceof MessageHandler ? (MessageHandler) parentFragment : null;
                    if (listener != null) {
                        listener.invoke(event);
                    }
                }
                ((HostLeaveDialog) this.target).dismiss();
                return;
            }
            case 2: {
                // Same order as action 1: a parent that is a MessageHandler is sent
                // "action_host_end_meeting_confirmed" before the dialog is dismissed.
                Fragment parentFragment = ((HostLeaveDialog) this.target).getParentFragment();
                if (parentFragment != null) {
                    Message2<Object> event = new Message2<>(null, "action_host_end_meeting_confirmed", "");
                    MessageHandler listener = parentFragment instanceof MessageHandler ? (MessageHandler) parentFragment : null;
                    if (listener != null) {
                        listener.invoke(event);
                    }
                }
                ((HostLeaveDialog) this.target).dismiss();
                return;
            }
            default:
                throw null;
        }
    }
}
