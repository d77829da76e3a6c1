/*
 * Pairs a session string with a Profile, both required in JSON.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    val session: String,
    val profile: Profile
)
