/*
 * Toggles the new-message view of the MeetingFragment. Kind 0 shows it and kind 1 hides it, and
 * both return Unit. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;

import app.resource.ids.ResourceIds;
import app.util.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class NewMessageVisibilityAction extends Lambda implements Function0 {

    public final int kind;
    public final Object target;

    public NewMessageVisibilityAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0: {
                // The view is looked up by ResourceIds.viewNewMessage on every call rather than
                // cached, so it comes from the fragment's current view hierarchy.
                View viewNewMessage = ((MeetingFragment) target).findChildView(ResourceIds.viewNewMessage);
                ActivityUtils.showView(viewNewMessage);
                return Unit.INSTANCE;
            }
            case 1: {
                View viewNewMessage = ((MeetingFragment) target).findChildView(ResourceIds.viewNewMessage);
                ActivityUtils.hideView(viewNewMessage);
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }



}
