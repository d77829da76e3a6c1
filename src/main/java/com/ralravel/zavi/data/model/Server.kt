/*
 * Pair of string addresses under the JSON keys rtpaddr and rtcpaddr, both required.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Server(
    @Json(name = "rtpaddr") val rtpaddr: String,
    @Json(name = "rtcpaddr") val rtcpaddr: String,
)
