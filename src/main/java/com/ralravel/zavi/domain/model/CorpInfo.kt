/*
 * Holds a name and an avatar, either of which may be null.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CorpInfo(
    val name: String?,
    val avatar: String?
)
