package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The in-meeting info request: the room and the caller's peer, under the keys the other room
 * calls use for them.
 */
@JsonClass(generateAdapter = false)
data class GetFullMeetingInfoBody(
    @Json(name = "id") val meetingId: String,
    @Json(name = "peer") val peerId: Int
)
