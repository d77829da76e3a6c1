/*
 * Holds two string lists, core and login, read from JSON.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMap(
    val core: List<String>,
    val login: List<String>
)
