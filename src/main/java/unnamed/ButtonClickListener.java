/*
 * A click listener shared by several dialogs and a radio group: the action chosen at construction
 * decides which type the target is cast to and what happens. Actions 0 and 1 call N0 on an
 * InfoDialog. Action 2 hands a "sign_in_with_another_account" Event to an AccountSwitchDialog's
 * listener. Actions 3 and 4 call N0 on a camera or video options dialog and then pass a
 * "flip_camera" Event to its Fragment A when that fragment is an EventListener. Action 5 checks
 * the clicked view's id in a ZaviRadioGroup, and any other action throws.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.app.event.Event;
import com.example.app.event.EventListener;
import com.example.app.ui.dialog.InfoDialog;
import com.example.app.ui.dialog.account.AccountSwitchDialog;
import com.example.app.ui.dialog.camera.CameraOptionsDialog;
import com.example.app.ui.dialog.video.VideoOptionsDialog;
import com.ralravel.zavi.ui.widget.view.ZaviRadioGroup;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((InfoDialog) this.target).N0();
                return;
            case 1:
                ((InfoDialog) this.target).N0();
                return;
            case 2: {
                i2.x.b.b listener = ((AccountSwitchDialog) this.target).listener;
                // With no listener set, the click does nothing.
                if (listener != null) {
                    listener.p(new Event<>(null, "sign_in_with_another_account", ""));
                }
                return;
            }
            case 3: {
                ((CameraOptionsDialog) this.target).N0();
                // A is read after N0 has run; the event is sent only when A is non-null and
                // implements EventListener, otherwise the click ends silently.
                Fragment parent = ((CameraOptionsDialog) this.target).A;
                if (parent != null) {
                    Event event = new Event<>(null, "flip_camera", "");
                    EventListener eventListener = parent instanceof EventListener ? (EventListener) parent : null;
                    if (eventListener != null) {
                        eventListener.p(event);
                    }
                }
                return;
            }
            case 4: {
                ((VideoOptionsDialog) this.target).N0();
                // Same flow and the same "flip_camera" event as action 3, for a VideoOptionsDialog
                // target.
                Fragment parent = ((VideoOptionsDialog) this.target).A;
                if (parent != null) {
                    Event event = new Event<>(null, "flip_camera", "");
                    EventListener eventListener = parent instanceof EventListener ? (EventListener) parent : null;
                    if (eventListener != null) {
                        eventListener.p(event);
                    }
                }
                return;
            }
            case 5:
                ZaviRadioGroup zaviRadioGroup = (ZaviRadioGroup) this.target;
                i2.x.c.i.b(v, "it");
                // The clicked view's own id is the one checked, so each button in the group needs
                // a distinct id.
                zaviRadioGroup.check(v.getId());
                return;
            default:
                throw null;
        }
    }
}
