/*
 * Holds six integer settings of one spatial layer in a form that can be written to and rebuilt
 * from a Parcel: a numerator and denominator, two bitrates, a frame rate and a preset index.
 */
package com.ralravel.zavi.model

import android.os.Parcel
import android.os.Parcelable

data class SpartialLayerUiModel(
    val factorNum: Int,
    val factorDen: Int,
    val minBitrateKbps: Int,
    val bitrateKbps: Int,
    val fps: Int,
    val presetIdx: Int
): Parcelable {

    /**
     * Fields are written as six ints in declaration order. createFromParcel reads them back by
     * position, so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(factorNum)
        parcel.writeInt(factorDen)
        parcel.writeInt(minBitrateKbps)
        parcel.writeInt(bitrateKbps)
        parcel.writeInt(fps)
        parcel.writeInt(presetIdx)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpartialLayerUiModel> {
        override fun createFromParcel(parcel: Parcel) = SpartialLayerUiModel(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<SpartialLayerUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
