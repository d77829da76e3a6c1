/*
 * Request payload with required id and scrollId strings, serialized by Moshi.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMeetingUsersBody(
    val id: String,
    val scrollId: String
)
