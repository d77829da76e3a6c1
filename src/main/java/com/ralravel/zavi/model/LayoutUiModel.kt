/*
 * Holds four grid limits; Moshi codegen pairs it with a JSON adapter, and Parcelize makes it
 * parcelable.
 */
package com.ralravel.zavi.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class LayoutUiModel(
    val gridMaxUser: Int,
    val gridMaxUserHigh: Int,
    val gridMaxUserMedium: Int,
    val gridMaxRow: Int
) : Parcelable
