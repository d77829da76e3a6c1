/*
 * Request body naming one item by its string id.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoveSingleMeetingBody(
    @Json(name = "id") val id: String,
)
