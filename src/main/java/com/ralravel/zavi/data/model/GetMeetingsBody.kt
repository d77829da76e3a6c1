/*
 * Moshi-serializable request body holding two required integers, sent under the JSON keys from and
 * size.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMeetingsBody(
    @Json(name = "from") val from: Int,
    @Json(name = "size") val size: Int
)
