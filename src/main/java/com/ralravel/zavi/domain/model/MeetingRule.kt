package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ClassName: MeetingRule
 * PackageName:com.ralravel.zavi.domain.model
 */
@JsonClass(generateAdapter = true)
data class MeetingRule (
    @Json(name = "host_force_login")
    val hostForceLogin: Int
)
