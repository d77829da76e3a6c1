/*
 * Bundles a created or joined meeting with ping timings, the websocket domain, a debug flag, a
 * timestamp, call settings and an optional custom user name. It moves between Android components
 * through a hand-written Parcelable. writeToParcel and CREATOR.createFromParcel must read and
 * write the eight fields in the same order and with the same types.
 */
package com.ralravel.zavi.model

import android.os.Parcel
import android.os.Parcelable

data class CreateOrJoinMeetingUiModel(
    val meeting: MeetingUiModel,
    val pingMs: Long,
    val wsPingMs: Long,
    val wsDomain: String,
    val debug: Int,
    val timeMs: Long,
    val callSetting: CallSettingUiModel,
    var customUserName: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CreateOrJoinMeetingUiModel> {
        override fun createFromParcel(parcel: Parcel): CreateOrJoinMeetingUiModel {
            // The nested models are read with their own class loaders; a null nested value or
            // string throws at the !! assertion.
            return CreateOrJoinMeetingUiModel(
                parcel.readParcelable(MeetingUiModel::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readParcelable(CallSettingUiModel::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CreateOrJoinMeetingUiModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.meeting, 0)
        parcel.writeLong(this.pingMs)
        parcel.writeLong(this.wsPingMs)
        parcel.writeString(this.wsDomain)
        parcel.writeInt(this.debug)
        parcel.writeLong(this.timeMs)
        parcel.writeParcelable(this.callSetting, 0)
        // customUserName is mutable, so whatever value it holds when the object is parceled is the
        // one written; if the constructor omits it, it starts as an empty string.
        parcel.writeString(this.customUserName)
    }
}
