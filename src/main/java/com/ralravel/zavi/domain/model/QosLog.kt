/*
 * Holds logging settings read from snake_case JSON keys; @Json maps rolling_frequency_interval to
 * rollingFrequentInterval and api_log_url to appLogUrl.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QosLog(
    @Json(name = "max_file_size")
    val maxFileSize: Long,
    @Json(name = "rolling_frequency_interval")
    val rollingFrequentInterval: Long,
    @Json(name = "api_log_url")
    val appLogUrl: String,
    @Json(name = "enable")
    val enable: Int
)
