/*
 * Parcelable creator that rebuilds a SsoWebViewFragment.SsoEvent from a single string in the
 * parcel, and allocates typed arrays of that event.
 */
package app.model.sso;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod.SsoWebViewFragment;

public final class SsoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SsoWebViewFragment.SsoEvent(in.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new SsoWebViewFragment.SsoEvent[size];
    }
}
