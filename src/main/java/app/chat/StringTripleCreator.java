/*
 * Rebuilds a ChatMessage2.ChatMessageSender from a Parcel by reading three strings in a fixed
 * order, so the writer must write them in that order.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringTripleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        if (parcel != null) {
            return new ChatMessage2.ChatMessageSender(parcel.readString(), parcel.readString(), parcel.readString());
        }
        // A null parcel ends in throw null, which raises a NullPointerException if the preceding
        // call returns.
        i2.x.c.i.g("in");
        throw null;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ChatMessage2.ChatMessageSender[i];
    }
}
