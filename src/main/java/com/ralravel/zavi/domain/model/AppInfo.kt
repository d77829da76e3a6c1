/*
 * Holds update flags and message, an app link, update time, an ApiMap, a Setting and uLvl.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfo(
    val checkUpdate: Int,
    val forceUpdateMess: String,
    val appLink: String,

    val updateTimeSec: Long,
    val apiMap: ApiMap,
    val setting: Setting,
    val uLvl: Int
)
