/*
 * Models a meeting's details for Moshi, with each property mapped to a same-named JSON key; only
 * creator may be absent or null, and it defaults to null.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetMeetingInfoData(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "requirePass")
    val requirePass: Boolean,
    @Json(name = "setting")
    val setting: Setting,
    @Json(name = "owner")
    val owner: Owner,
    @Json(name = "creator")
    val creator: Creator? = null
) {
    /**
     * Member video, audio and login flags, each required and non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Setting(
        @Json(name = "memberVideoOn")
        val memberVideoOn: Boolean,
        @Json(name = "memberAudioOn")
        val memberAudioOn: Boolean,
        @Json(name = "requireLogin")
        val requireLogin: Boolean
    )
}
