/*
 * Handles clicks on meeting controls for a MeetingFragment, selected by kind: leaving the meeting,
 * showing meeting info after starting the rotate animation on the room info button, opening the
 * member list, opening the meeting options dialog, and toggling the retry timer. State comes from
 * the fragment's view model. The member list and option dialogs read the owner flag from the
 * meeting info live data, set their showing flag on the view model before they appear, and are
 * anchored to the clicked view through attachTo. Dialog arguments travel as single-entry bundles
 * built with bundleOf.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.resource.ids.ResourceIds;
import app.meeting.viewmodel.LeaveType;
import app.meeting.usecase.ZaviMeetingInfo;
import app.dialog.anchor.SheetState;
import e2.i.b.k.c.hostoption.HostMeetingOptionDialog;
import e2.i.b.k.c.meetingoption.MeetingOptionDialog;
import app.meeting.memberlist.MemberListDialog;
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel;
import com.ralravel.zavi.model.MeetingUiModel;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

public final class MeetingOptionsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MeetingOptionsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Kind 0 always leaves with false and LeaveType.USER_LEAVE, whatever view was
                // clicked.
                MeetingFragment.getViewModelFrom((MeetingFragment) this.target).leaveMeeting(false, LeaveType.USER_LEAVE);
                return;
            case 1: {
                ImageView roomInfoButton = (ImageView) ((MeetingFragment) this.target).findChildView(ResourceIds.btnRoomInfo);
                // The rotate animation is started before showMeetingInfo, with no start or end
                // callbacks.
                ActivityUtils.startAnimation(roomInfoButton, R.anim.rotate, null, null);
                ((MeetingFragment) this.target).showMeetingInfo();
                return;
            }
            case 2: {
                ZaviMeetingInfo zaviMeetingInfo = MeetingFragment.getViewModelFrom((MeetingFragment) this.target).getZaviMeetingInfoLiveData().getValue();
                // A missing meeting info value counts as not owner, so is_owner is false in the
                // dialog arguments.
                boolean owner = zaviMeetingInfo != null ? zaviMeetingInfo.isOwner() : false;
                // The showing flag is set before the dialog is created and shown.
                MeetingFragment.getViewModelFrom((MeetingFragment) this.target).setMemberListShowing(true);
                MeetingFragment meetingFragment = (MeetingFragment) this.target;
                MemberListDialog memberListDialog = new MemberListDialog();
                kotlin.Pair[] arguments = new kotlin.Pair[1];
                Boolean isOwner = owner;
                arguments[0] = new kotlin.Pair<>("is_owner", isOwner);
                memberListDialog.setArguments(androidx.core.os.BundleKt.bundleOf(arguments));
                // attachTo receives the clicked view, and the horizontal state is set on the
                // dialog's attributes before showDialog runs under the tag member_list.
                memberListDialog.attachTo(view);
                SheetState popOverAttribute = memberListDialog.attributes;
                popOverAttribute.setHorizontalState(3);
                ActivityUtils.showDialog(meetingFragment, "member_list", memberListDialog, null, false);
                return;
            }
            case 3: {
                CreateOrJoinMeetingUiModel createOrJoinMeeting = MeetingFragment.getViewModelFrom((MeetingFragment) this.target).getMeetingInfoLiveData().getValue();
                MeetingUiModel meeting = createOrJoinMeeting != null ? createOrJoinMeeting.getMeeting() : null;
                ZaviMeetingInfo zaviMeetingInfo = MeetingFragment.getViewModelFrom((MeetingFragment) this.target).getZaviMeetingInfoLiveData().getValue();
                boolean owner = zaviMeetingInfo != null ? zaviMeetingInfo.isOwner() : false;
                // When the live data is empty or holds no meeting, nothing happens, and the
                // showing flag is not set either.
                if (meeting != null) {
                    MeetingFragment.getViewModelFrom((MeetingFragment) this.target).setMeetingOptionShowing(true);
                    // Owners get HostMeetingOptionDialog tagged meeting_option_host, and others
                    // get MeetingOptionDialog tagged meeting_option. Both receive the same
                    // enable_flip_cam argument.
                    if (owner) {
                        MeetingFragment meetingFragment = (MeetingFragment) this.target;
                        ImageView videoButton = (ImageView) meetingFragment.findChildView(ResourceIds.btnVideo);
                        // Flip camera is enabled only while the video button is not selected. A
                        // selected button, for example, gives enable_flip_cam false.
                        boolean flipCamEnabled = !videoButton.isSelected();
                        HostMeetingOptionDialog hostDialog = new HostMeetingOptionDialog();
                        kotlin.Pair[] arguments = new kotlin.Pair[1];
                        Boolean enableFlipCam = flipCamEnabled;
                        arguments[0] = new kotlin.Pair<>("enable_flip_cam", enableFlipCam);
                        hostDialog.setArguments(androidx.core.os.BundleKt.bundleOf(arguments));
                        hostDialog.attachTo(view);
                        ActivityUtils.showDialog(meetingFragment, "meeting_option_host", hostDialog, null, false);
                    } else {
                        MeetingFragment meetingFragment = (MeetingFragment) this.target;
                        ImageView videoButton = (ImageView) meetingFragment.findChildView(ResourceIds.btnVideo);
                        boolean flipCamEnabled = !videoButton.isSelected();
                        MeetingOptionDialog optionDialog = new MeetingOptionDialog();
                        kotlin.Pair[] arguments = new kotlin.Pair[1];
                        Boolean enableFlipCam = flipCamEnabled;
                        arguments[0] = new kotlin.Pair<>("enable_flip_cam", enableFlipCam);
                        optionDialog.setArguments(androidx.core.os.BundleKt.bundleOf(arguments));
                        optionDialog.attachTo(view);
                        ActivityUtils.showDialog(meetingFragment, "meeting_option", optionDialog, null, false);
                    }
                }
                return;
            }
            case 4:
                ((MeetingFragment) this.target).toggleRetryTimer();
                return;
            default:
                // Kinds above 4 throw NullPointerException.
                throw null;
        }
    }
}
