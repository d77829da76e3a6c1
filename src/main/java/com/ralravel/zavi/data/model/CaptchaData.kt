package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * =======================================================================================
 * 验证码响应数据。
 * =======================================================================================
 */
@JsonClass(generateAdapter = true)
data class CaptchaData(
    @Json(name = "token")     val token: String,
    @Json(name = "captcha")   val captcha: String,
    @Json(name = "expireSec") val expireSec: Int,
)
