/*
 * Describes a Meeting's owner: required id and name, nullable gender and avatarUrl, each read from
 * its same-named JSON key, with a Moshi-generated adapter.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Owner(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "gender") val gender: String?,
    @Json(name = "avatarUrl") val avatarUrl: String?
)
