/*
 * Click listener for controls on a MeetingFragment in target, where action picks the control.
 * Action 0 opens chat, 1 toggles the mic, 2 toggles orientation, 3 calls onActionClick with false
 * and 1, 4 toggles video, and 5 refreshes the view model from getViewModelFrom with two nulls. Any
 * other action throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.resource.ids.ResourceIds;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;

public final class MeetingControlClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MeetingControlClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MeetingFragment.openChatFragment((MeetingFragment) this.target);
                ((MeetingFragment) this.target).getMeetingViewModel().hasNewChatMessage.j(Boolean.FALSE);
                return;
            case 1:
                MeetingFragment meetingFragment = (MeetingFragment) this.target;
                ImageView imageView = (ImageView) meetingFragment.findChildView(ResourceIds.btnMic);
                // The new state is the opposite of the button's selected flag, so a selected mic
                // button gives false. That one value goes to both setMicEnabled and onMediaToggled
                // with code 2; the video case uses code 1.
                boolean z = !imageView.isSelected();
                meetingFragment.getMeetingViewModel().setMicEnabled(z);
                meetingFragment.getMeetingViewModel().onMediaToggled(2, z);
                return;
            case 2:
                MeetingFragment.toggleOrientation((MeetingFragment) this.target);
                return;
            case 3:
                MeetingFragment.onActionClick((MeetingFragment) this.target, false, 1);
                return;
            case 4:
                MeetingFragment meetingFragment2 = (MeetingFragment) this.target;
                ImageView imageView2 = (ImageView) meetingFragment2.findChildView(ResourceIds.btnVideo);
                boolean z2 = !imageView2.isSelected();
                meetingFragment2.getMeetingViewModel().setVideoEnabled(z2);
                meetingFragment2.getMeetingViewModel().onMediaToggled(1, z2);
                return;
            case 5:
                MeetingFragment.getViewModelFrom((MeetingFragment) this.target).refresh(null, null);
                return;
            default:
                throw null;
        }
    }
}
