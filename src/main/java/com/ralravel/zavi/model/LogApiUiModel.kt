/*
 * Pairs the histogram and log strings in one value that Moshi can serialize and Parcelize can
 * parcel.
 */
package com.ralravel.zavi.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class LogApiUiModel(
    val histogram: String,
    val log: String
) : Parcelable
