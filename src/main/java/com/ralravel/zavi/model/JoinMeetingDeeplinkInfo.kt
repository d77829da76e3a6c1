/*
 * Groups the four strings needed to join a meeting into one parcelable value that can travel in an
 * Intent.
 */
package com.ralravel.zavi.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class JoinMeetingDeeplinkInfo(
    val domain: String,
    val meetingId: String,
    val meetingToken: String,
    val corpName: String
) : Parcelable
