/*
 * Holds one call's settings as a Parcelable that Moshi can build from JSON: session, peer id,
 * servers, a free-form config map, two logging flags, log API and layout.
 */
package com.ralravel.zavi.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
@JsonClass(generateAdapter = true)
data class CallSettingUiModel (
    val session : String,

    val peerId: Int,

    val servers :List<ServerUiModel>,

    val zrtcConfig: @RawValue Map<String, Any>,

    val histogramLog: Boolean,
    val debugLog: Boolean,
    val logApi: LogApiUiModel,
    val layout: LayoutUiModel
) : Parcelable
