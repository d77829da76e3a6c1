/*
 * Defines the request body for creating a meeting: a name, a password sent under the key "pw", an
 * integer repeat and a nested Setting object. Moshi maps each property to the key named in its
 * @Json annotation.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateMeetingBody(
    @Json(name = "name")
    val name: String,
    @Json(name = "pw")
    val password: String,
    @Json(name = "repeat")
    val repeat: Int,
    @Json(name = "setting")
    val setting: Setting
) {
    /**
     * Holds seven Int properties, each sent under a key equal to its property name. Nothing here
     * limits their values.
     */
    @JsonClass(generateAdapter = true)
    data class Setting(
        @Json(name = "hostVideoOn")
        val hostVideoOn: Int,
        @Json(name = "hostAudioOn")
        val hostAudioOn: Int,
        @Json(name = "memberVideoOn")
        val memberVideoOn: Int,
        @Json(name = "memberAudioOn")
        val memberAudioOn: Int,
        @Json(name = "joinNoHost")
        val joinNoHost: Int,
        @Json(name = "enableWaiting")
        val enableWaiting: Int,
        @Json(name = "requireLogin")
        val requireLogin: Int
    )
}
