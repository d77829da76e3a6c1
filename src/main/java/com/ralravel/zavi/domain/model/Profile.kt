/*
 * User profile data; name, id and type are required, and the other fields may be null.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Profile(
    val gender: String?,
    val avatarUrl: String?,
    val name: String,
    val id: String,
    val email: String?,
    val type: Int
)
