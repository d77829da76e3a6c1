/*
 * Holds a partner id with a call quality that defaults to zero.
 */
package com.ralravel.zavi.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerQuality(
        val id: Int,
        val callQuality: Int = 0
)
