/*
 * Initial data for a guest, holding only the app information.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestInitData(
    val appInfo: AppInfo
)
