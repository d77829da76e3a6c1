/*
 * Request body carrying one string under the JSON key list.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RemoveMeetingsBody(
    @Json(name = "list") val list: String,
)
