/*
 * Describes the client and device as a JSON object whose keys are shortened to av, pl, md, nw and
 * did, with the OS details nested as an object under md.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * =======================================================================================
 * 客户端与设备信息。
 *
 *   JSON 中使用短键 "av / pl / md / nw / did"。
 * =======================================================================================
 */
@JsonClass(generateAdapter = true)
data class ClientInfoBody(
    @Json(name = "av") val appVersionCode: String,
    @Json(name = "pl") val platform: String,
    @Json(name = "md") val md: Md,
    @Json(name = "nw") val network: String,
    @Json(name = "did") val deviceId: String,
) {
    /**
     * Md keeps the full key names, os and osVersion, inside that nested object.
     */
    @JsonClass(generateAdapter = true)
    data class Md(
        @Json(name = "os") val os: String,
        @Json(name = "osVersion") val osVersion: String,
    )
}
