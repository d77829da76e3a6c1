/*
 * Parcelable creator that rebuilds a FormUiModel from two strings, read in the order they were
 * written, and that allocates arrays of FormUiModel.
 */
package app.model.pair;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FormUiModel(in.readString(), in.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new FormUiModel[size];
    }
}
