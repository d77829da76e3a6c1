/*
 * Reacts to Boolean LiveData updates for a MeetingFragment, and the mode chosen at construction
 * selects the reaction. Mode 0 shows or hides the rotate button, mode 1 animates the new-message
 * indicator in or out, and mode 2 forwards the value to showUserRetryDialog. Every view is fetched
 * through findChildView on each update rather than cached, and mode 0 unboxes the value at once,
 * so a null value throws NullPointerException there.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.resource.ids.ResourceIds;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;
import com.ralravel.zavi.ui.widget.view.renderview.ZaviTextureViewRenderer;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

public final class MeetingObserver<T> implements Observer<Object> {
    public final int mode;
    public final Object fragment;

    public MeetingObserver(final int mode, final Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.mode) {
            case 0: {
                Boolean visible = (Boolean) o;
                // The rotate button is shown only when the value is true, the display mode is
                // STANDARD, the main render view is visible and the fragment is not pinned to
                // self. Every other combination falls through to hide it.
                if (visible) {
                    MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                    if (meetingFragment.displayMode == MeetingFragment.DisplayMode.STANDARD) {
                        View renderView = (ZaviTextureViewRenderer) meetingFragment.findChildView(ResourceIds.mainRenderView);
                        if (renderView.getVisibility() == View.VISIBLE && !((MeetingFragment) this.fragment).isPinnedToSelf()) {
                            View rotateButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                            // Showing and animating happen only when the button is not already
                            // visible, so repeated true values do not restart the rotation. Either
                            // way the method returns without hiding.
                            if (rotateButton.getVisibility() != View.VISIBLE) {
                                ImageView shownButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                                ActivityUtils.showView(shownButton);
                                ImageView animatedButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                                ActivityUtils.startAnimation(animatedButton, R.anim.rotate, null, null);
                            }
                            return;
                        }
                    }
                }
                ImageView rotateButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                ActivityUtils.hideView(rotateButton);
                break;
            }
            case 1: {
                Boolean show = (Boolean) o;
                // The indicator is left untouched while a chat fragment exists.
                if (((MeetingFragment) this.fragment).getChatFragment() == null) {
                    MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                    boolean booleanValue = show;
                    View indicator = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                    // animate only when the requested state differs from the current visibility
                    if (booleanValue != (indicator.getVisibility() == View.VISIBLE)) {
                        // Entering passes NewMessageVisibilityAction kind 0 as the third
                        // startAnimation argument, and exiting passes kind 1 as the fourth,
                        // leaving the other slot null.
                        if (booleanValue) {
                            View enteringView = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                            ActivityUtils.startAnimation(enteringView, R.anim.scale_center_enter, new NewMessageVisibilityAction(0, meetingFragment), null);
                        } else {
                            View exitingView = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                            ActivityUtils.startAnimation(exitingView, R.anim.scale_center_exit, null, new NewMessageVisibilityAction(1, meetingFragment));
                        }
                    }
                }
                return;
            }
            case 2: {
                Boolean value = (Boolean) o;
                final MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                // Mode 2 does no checks of its own and passes the value straight through.
                meetingFragment.showUserRetryDialog(value);
                return;
            }
            default:
                // Modes other than 0 to 2 throw NullPointerException.
                throw null;
        }
    }
}
