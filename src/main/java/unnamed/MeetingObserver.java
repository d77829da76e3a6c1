package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.resource.ids.ResourceIds;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;
import com.ralravel.zavi.ui.widget.view.renderview.ZaviTextureViewRenderer;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

/**
 * The mode picks the handler: 0 drives the rotate button, 1 the new-message indicator, and 2 the
 * retry dialog.
 */
public final class MeetingObserver<T> implements d2.o.z {
    public final int mode;
    public final Object fragment;

    public MeetingObserver(final int mode, final Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void a(Object o) {
        switch (this.mode) {
            case 0: {
                Boolean visible = (Boolean) o;
                // The rotate button stays only when the value is true, the display mode is
                // STANDARD, the main render view is visible and the view is not pinned to self.
                // Every other case falls through and hides it. A null value throws on unboxing.
                if (visible) {
                    MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                    if (meetingFragment.displayMode == MeetingFragment.DisplayMode.STANDARD) {
                        View renderView = (ZaviTextureViewRenderer) meetingFragment.findChildView(ResourceIds.mainRenderView);
                        if (renderView.getVisibility() == View.VISIBLE && !((MeetingFragment) this.fragment).isPinnedToSelf()) {
                            View rotateButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                            // A button that is already visible is left alone, so a repeated true
                            // does not pass the rotate animation to f1 again.
                            if (rotateButton.getVisibility() != View.VISIBLE) {
                                ImageView shownButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                                ActivityUtils.showView(shownButton);
                                ImageView animatedButton = (ImageView) ((MeetingFragment) this.fragment).findChildView(ResourceIds.btnRotate);
                                e2.d.a.b.e.s.d.f1(animatedButton, R.anim.rotate, null, null, null, null, 30);
                            }
                            // Returning here skips the hide call below.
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
                // Nothing changes while chat is visible, so the indicator keeps its current state.
                if (!MeetingFragment.access$isChatVisible((MeetingFragment) this.fragment)) {
                    MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                    boolean booleanValue = show;
                    View indicator = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                    // animate only when the requested state differs from the current visibility
                    if (booleanValue != (indicator.getVisibility() == View.VISIBLE)) {
                        if (booleanValue) {
                            View enteringView = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                            e2.d.a.b.e.s.d.f1(enteringView, R.anim.scale_center_enter, null, new MeetingViewAction(0, meetingFragment), null, null, 26);
                        } else {
                            View exitingView = meetingFragment.findChildView(ResourceIds.viewNewMessage);
                            e2.d.a.b.e.s.d.f1(exitingView, R.anim.scale_center_exit, null, null, new MeetingViewAction(1, meetingFragment), null, 22);
                        }
                    }
                }
                return;
            }
            case 2: {
                Boolean value = (Boolean) o;
                final MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
                MeetingFragment.access$showRetryDialog(meetingFragment, value);
                return;
            }
            default:
                throw null;
        }
    }
}
