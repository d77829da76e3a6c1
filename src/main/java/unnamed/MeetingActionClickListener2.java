/*
 * Dispatches CreateMeetingFragment clicks by kind. Kind 2 replaces the meeting password in the
 * view model with a freshly generated code. Any kind outside 0–2 throws a NullPointerException on
 * click.
 */
package unnamed;

import android.view.View;

import app.meeting.form.CreateMeetingFragment;
import app.meeting.form.CreateMeetingViewModel;

/**
 * CreateMeetingFragment buttons: kind 0 closes it and kind 1 asks the view model to create the
 * meeting.
 */
public final class MeetingActionClickListener2 implements View.OnClickListener {

    public final int kind;
    /**
     * Cast to CreateMeetingFragment in every case.
     */
    public final Object target;

    public MeetingActionClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((CreateMeetingFragment) target).dismiss();
                return;
            case 1:
                ((CreateMeetingFragment) target).getViewModel().createMeeting();
                return;
            case 2:
                CreateMeetingViewModel createMeetingViewModel = ((CreateMeetingFragment) target).getViewModel();
                // Each click asks the view model's own random-password generator again and passes
                // the result straight to updatePassword.
                createMeetingViewModel.updatePassword(createMeetingViewModel.getCreateRandomPasswordForMeeting().generateCode());
                return;
            default:
                throw null;
        }
    }



}
