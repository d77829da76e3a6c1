/*
 * Form state of the self-host sign-in dialog, written to a Parcel as user name then password;
 * CREATOR hands reading back to PairCreator, which must keep that order.
 */
package app.model.pair

import android.os.Parcel
import android.os.Parcelable

/**
 * What is typed into SelfHostInputAccountDialog. Parcelled as the two strings in order, which
 * PairCreator reads back.
 */
data class FormUiModel(val userName: String, val password: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(password)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = PairCreator() as Parcelable.Creator<FormUiModel>
    }
}
