/*
 * Restores a HomeFragment.ReloginEvent from a Parcel by reading one int, where any nonzero value
 * becomes true and zero becomes false.
 */
package app.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralravel.zavi.ui.screen.home.HomeFragment;

public final class HomeFragmentStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        if (parcel != null) {
            return new HomeFragment.ReloginEvent(parcel.readInt() != 0);
        }
        // With a null parcel this Kotlin check throws a NullPointerException, so the throw null
        // after it is not reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "in");
        throw null;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new HomeFragment.ReloginEvent[i];
    }
}
