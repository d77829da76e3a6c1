/*
 * Carries a pair of address strings, rtpaddr and rtcpaddr, that Moshi reads from JSON and that can
 * be written to and rebuilt from an Android Parcel.
 */
package com.ralravel.zavi.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerUiModel(val rtpaddr: String, val rtcpaddr: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rtpaddr)
        parcel.writeString(rtcpaddr)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServerUiModel> {

        /**
         * Reads the strings in the same order that writeToParcel wrote them. A null string fails
         * the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): ServerUiModel {
            return ServerUiModel(
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ServerUiModel?> {
            return arrayOfNulls(size)
        }
    }

}
