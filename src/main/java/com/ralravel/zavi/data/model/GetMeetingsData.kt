/*
 * Response model with an integer update time, a meeting list read from the JSON key listRoom, and
 * a more flag.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMeetingsData(
    @Json(name = "updateTimeSec") val updateTimeSec: Int,
    @Json(name = "listRoom") val listMeeting: List<Meeting>,
    @Json(name = "more") val more: Boolean
)
