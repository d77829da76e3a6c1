/*
 * Observes Boolean values for a MeetingFragment. Mode 0 tries to move the activity into
 * picture-in-picture, and mode 1 passes the value to setPipMode. In mode 0 the value serves only
 * for the comparison with the events view model's pipMode, and setPipMode, when reached, receives
 * true.
 */
package unnamed;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.os.Build;
import android.util.Rational;

import androidx.lifecycle.Observer;

import com.ralravel.zavi.ui.screen.meeting.MeetingFragment;

public final class PictureInPictureObserver<T> implements Observer<Object> {
    public final int mode;
    public final Object fragment;

    public PictureInPictureObserver(final int mode, final Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        final int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                // Modes other than 0 and 1 throw NullPointerException.
                throw null;
            }
            final Boolean b = (Boolean) o;
            final MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
            // Mode 1 only forwards the value to setPipMode.
            meetingFragment.setPipMode(b);
            return;
        }
        final Boolean b = (Boolean) o;
        final MeetingFragment meetingFragment = (MeetingFragment) this.fragment;
        // Picture-in-picture is attempted only when the fragment is initialized, the platform is
        // API 26 or newer (where PictureInPictureParams exists) and isPinnedToSelf is true.
        // Otherwise the update is ignored.
        if (meetingFragment.isInitialized() && Build.VERSION.SDK_INT >= 26 && meetingFragment.isPinnedToSelf()) {
            try {
                final Activity activity = ((MeetingFragment) this.fragment).requireActivity();
                final PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                // The aspect ratio is the first two entries of excludedStates, width over height,
                // so 16 and 9 give 16:9. An aspect ratio the platform rejects makes the call
                // throw, and the catch below absorbs it.
                int width = ((MeetingFragment) this.fragment).excludedStates[0];
                int height = ((MeetingFragment) this.fragment).excludedStates[1];
                if (!activity.enterPictureInPictureMode(builder.setAspectRatio(new Rational(width, height)).build())) {
                    return;
                }
                // setPipMode runs only after the activity accepted picture-in-picture and pipMode does
                // not already hold b.
                if (java.util.Objects.equals(((MeetingFragment) this.fragment).getEventsViewModel().pipMode.getValue(), b)) {
                    return;
                }
                ((MeetingFragment) this.fragment).setPipMode(true);
            } catch (Exception e) {
                // entering picture-in-picture is best effort; failures are ignored
            }
        }
    }
}
