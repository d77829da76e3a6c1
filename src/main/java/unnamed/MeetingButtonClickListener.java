package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.app.event.Event;
import com.example.app.event.EventListener;
import com.example.app.ui.dialog.host.HostLeaveMeetingDialog;

/**
 * Listener for HostLeaveMeetingDialog. Action 0 only dismisses. Actions 1 and 2 send a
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
                ((HostLeaveMeetingDialog) this.target).N0();
                return;
            case 1: {
                Fragment parentFragment = ((HostLeaveMeetingDialog) this.target).A;
                // The event goes out before N0. The dialog is dismissed even when no parent or
                // EventListener receives it.
                if (parentFragment != null) {
                    Event event = new Event<>(null, "action_host_leave_meeting_confirmed", "");
                    EventListener listener = parentFragment instanceof EventListener ? (EventListener) parentFragment : null;
                    if (listener != null) {
                        listener.p(event);
                    }
                }
                ((HostLeaveMeetingDialog) this.target).N0();
                return;
            }
            case 2: {
                Fragment parentFragment = ((HostLeaveMeetingDialog) this.target).A;
                if (parentFragment != null) {
                    // Ending the meeting differs from leaving only in this event name.
                    Event event = new Event<>(null, "action_host_end_meeting_confirmed", "");
                    EventListener listener = parentFragment instanceof EventListener ? (EventListener) parentFragment : null;
                    if (listener != null) {
                        listener.p(event);
                    }
                }
                ((HostLeaveMeetingDialog) this.target).N0();
                return;
            }
            default:
                throw null;
        }
    }
}
