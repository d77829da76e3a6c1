/*
 * Reads a PinSpeaker from a Parcel where a leading int says whether a nullable Integer follows,
 * and a string always comes last.
 */
package app.meeting.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        PinSpeaker pinSpeaker;
        if (parcel != null) {
            int presence = parcel.readInt();
            // A nonzero flag means an int then a string follows, e.g. 1, 7, "a" gives
            // PinSpeaker(7, "a"); a zero flag gives PinSpeaker(null, "a").
            if (presence != 0) {
                pinSpeaker = new PinSpeaker(Integer.valueOf(parcel.readInt()), parcel.readString());
            } else {
                pinSpeaker = new PinSpeaker(null, parcel.readString());
            }
            return pinSpeaker;
        }
        i2.x.c.i.g("in");
        throw null;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new PinSpeaker[i];
    }
}
