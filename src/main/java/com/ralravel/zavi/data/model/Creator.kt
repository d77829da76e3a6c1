/*
 * Holds a creator with a required id and name; Moshi's generated adapter leaves gender and
 * avatarUrl null when their keys are absent.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Creator (
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "gender")
    val gender: String? = null,
    @Json(name = "avatarUrl")
    val avatarUrl: String? = null
)
