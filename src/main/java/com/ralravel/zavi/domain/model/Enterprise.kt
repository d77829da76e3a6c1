/*
 * Holds a list of login settings plus company info, both required in the JSON.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Enterprise(
    @Json(name = "loginSetting") val loginSetting: List<LoginSetting>,
    @Json(name = "corpInfo") val corpInfo: CorpInfo
)
