/*
 * A login option's type and whether it is enabled.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSetting(
    val type: String,
    val enable: Boolean
)
