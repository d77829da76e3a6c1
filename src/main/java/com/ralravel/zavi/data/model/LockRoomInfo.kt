/*
 * Result of a room-lock request, with its status kept as a string.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LockRoomInfo(
    @Json(name = "roomId") val roomId: String,
    @Json(name = "status") val isLocked: String
)
