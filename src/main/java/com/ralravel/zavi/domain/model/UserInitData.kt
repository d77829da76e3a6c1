/*
 * Bundles AppInfo, Profile, an optional CorpInfo and a string read from the JSON key dkey.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInitData(
    val appInfo: AppInfo,
    val profile: Profile,
    val corpInfo: CorpInfo?,
    @Json(name = "dkey")
    val dKey: String
)
