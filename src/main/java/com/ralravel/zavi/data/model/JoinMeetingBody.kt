/*
 * Moshi-serializable request body with six required fields, plus captchaToken and captcha, which
 * default to empty strings when not supplied. The properties password and captchaToken use the
 * JSON keys pw and captcha_token.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinMeetingBody(
    @Json(name = "id") val id: String,

    @Json(name = "pw") val password: String,

    @Json(name = "token") val token: String,

    @Json(name = "muteVideo") val muteVideo: Boolean,

    @Json(name = "muteAudio") val muteAudio: Boolean,

    @Json(name = "customName") val customName: String,

    @Json(name = "captcha_token") val captchaToken: String = "",

    @Json(name = "captcha") val captcha: String = ""
)
