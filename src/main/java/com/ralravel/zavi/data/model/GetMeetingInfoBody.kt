package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The pre-join info request. The captcha pair is empty unless the server asked for one (-115),
 * and then travels under the same keys as in the join request.
 */
@JsonClass(generateAdapter = false)
data class GetMeetingInfoBody(
    @Json(name = "id") val id: String,
    @Json(name = "captcha_token") val captchaToken: String,
    @Json(name = "captcha") val captcha: String
)
