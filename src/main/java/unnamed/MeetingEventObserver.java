/*
 * Reacts to LiveData emissions for the MeetingFragment, ignores the emitted value and acts only by
 * kind. Kind 0 shows the host-ended dialog under "LeaveMeetingByHostEnded". Kind 1 flags the
 * previous screen for relogin and leaves the meeting. Kind 2 shows the host-kicked dialog under
 * "HostKickedMe". Any other kind throws a NullPointerException.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;

import com.ralravel.zavi.ui.screen.home.HomeFragment;
import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;

import app.meeting.leave.LeaveMeetingEndedDialog;
import app.meeting.dialog.hostkicked.HostKickedDialog;
import app.meeting.viewmodel.LeaveType;
import app.util.ActivityUtils;

public final class MeetingEventObserver<T> implements Observer<T> {

    public final int kind;
    public final Object target;

    public MeetingEventObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(T value) {
        switch (kind) {

            case 0:
                ActivityUtils.showDialog((MeetingFragment) target, "LeaveMeetingByHostEnded", new LeaveMeetingEndedDialog(), null, false);
                return;
            case 1: {
                SavedStateHandle savedStateHandle;
                // The previous back-stack entry's SavedStateHandle is how the result reaches the
                // screen below. Setting a ReloginEvent(true) under "RELOGIN" lets that screen
                // react when it observes the key. If there is no previous entry, nothing is posted
                // but the meeting is still left.
                NavBackStackEntry previousBackStackEntry = NavHostFragment.findNavController((MeetingFragment) target).getPreviousBackStackEntry();
                if (!(previousBackStackEntry == null || (savedStateHandle = previousBackStackEntry.getSavedStateHandle()) == null)) {
                    savedStateHandle.getLiveData("RELOGIN").setValue(new HomeFragment.ReloginEvent(true));
                }
                // Leaves with false as the first argument and USER_LEAVE as the reason.
                MeetingFragment.getViewModelFrom((MeetingFragment) target).leaveMeeting(false, LeaveType.USER_LEAVE);
                return;
            }
            case 2:
                ActivityUtils.showDialog((MeetingFragment) target, "HostKickedMe", new HostKickedDialog(), null, false);
                return;
            default:
                throw null;
        }
    }



}
