/*
 * Holds a single setting, read from the JSON key message_retry_timeout.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Chat(
    @Json(name = "message_retry_timeout")
    val retryTimeOutSecond: Int,

    )
