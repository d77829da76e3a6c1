/*
 * Holds call-quality stats; own quality reads JSON key "callQuality", defaulting to 0 if absent.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallStatsModel(
    @Json(name = "callQuality")
    val currentPeerQuality: Int = 0,
    val partners: List<PartnerQuality>
)
