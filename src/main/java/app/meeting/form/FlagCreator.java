/*
 * Parcelable creator that rebuilds a RequiredLogin from two ints read in order, each nonzero value
 * meaning true. The writer must emit the two flags in that same order, and the creator also
 * allocates typed arrays.
 */
package app.meeting.form;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin(in.readInt() != 0, in.readInt() != 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin[size];
    }
}
