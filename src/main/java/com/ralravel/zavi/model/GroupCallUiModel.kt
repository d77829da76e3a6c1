/*
 * Holds one set of group-call settings, including a list of spatial layers, as an immutable value
 * that Parcelize lets Android pass in a Bundle or Intent.
 */
package com.ralravel.zavi.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GroupCallUiModel(
    val codec: Int,
    val temporalNum: Int,
    val paddingRatio: Int,
    val partnerTimeout: Int,
    val useBwProfile: Boolean,
    val maxEncodeAllowMs: Long,
    val maxDecodeAllowMs: Long,
    val spatialLayers: List<SpartialLayerUiModel>
) : Parcelable
