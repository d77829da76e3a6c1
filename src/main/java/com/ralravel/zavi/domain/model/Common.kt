/*
 * Holds two settings read from JSON under snake_case keys, both required and non-null.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Common(
    @Json(name = "time_show_raise_hand") val timeShowRaiseHand: Long,
    @Json(name = "max_room_name_length") val maxRoomNameLength: Int
)
