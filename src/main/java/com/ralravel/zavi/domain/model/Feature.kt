/*
 * Groups feature settings by area and reads qosLog from qos_log; only chat is nullable.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
    @Json(name = "qos_log") val qosLog: QosLog,
    val common: Common,
    val meeting: MeetingRule,
    val chat: Chat?
)
