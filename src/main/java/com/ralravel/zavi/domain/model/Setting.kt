/*
 * Wraps one required Feature value read from a "feature" key.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Setting(
    val feature: Feature
)
