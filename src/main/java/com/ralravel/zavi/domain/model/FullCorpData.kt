/*
 * Corporate data: login settings read from the JSON key loginSetting, plus corp information.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FullCorpData(
    @Json(name = "loginSetting")
    val loginSettings: List<LoginSetting>,
    val corpInfo: CorpInfo
)
