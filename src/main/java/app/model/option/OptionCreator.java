/*
 * Parcelable creator for InputStateInfo. An int flag comes first: if it is nonzero, a
 * ZaviEditText.State enum name follows, and if it is zero, the state is null. Then a string is
 * read, so the fields must be written in this same order.
 */
package app.model.option;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralravel.zavi.ui.widget.view.ZaviEditText;

public final class OptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new SelfHostInputDomainDialog.InputStateInfo(in.readInt() != 0 ? Enum.valueOf(ZaviEditText.State.class, in.readString()) : null,
                in.readString());
    }

    @Override
    public final Object[] newArray(int size) {
        return new SelfHostInputDomainDialog.InputStateInfo[size];
    }
}
