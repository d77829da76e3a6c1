/*
 * Handles the LeaveMeetingDialog buttons. Kind 0 only dismisses the dialog. Kind 1 sends an
 * "action_participant_leave_meeting_confirmed" message to the parent fragment and then dismisses.
 * The message reaches the parent only when the parent is a MessageHandler.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import app.meeting.leavedialog.LeaveMeetingDialog;

public final class LeaveConfirmClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public LeaveConfirmClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((LeaveMeetingDialog) target).dismiss();
                return;
            case 1:
                // With a null parent, or a parent that is not a MessageHandler, no message is sent
                // but the dialog is still dismissed.
                Fragment fragment = ((LeaveMeetingDialog) target).getParentFragment();
                if (fragment != null) {
                    // Built with a null first argument, the confirm action key and an empty
                    // string.
                    Message2<Object> event = new Message2<>(null, "action_participant_leave_meeting_confirmed", "");
                    MessageHandler handler = fragment instanceof MessageHandler ? (MessageHandler) fragment : null;
                    if (handler != null) {
                        handler.invoke(event);
                    }
                }
                ((LeaveMeetingDialog) target).dismiss();
                return;
            default:
                throw null;
        }
    }



}
