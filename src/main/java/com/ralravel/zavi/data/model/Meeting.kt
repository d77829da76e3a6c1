/*
 * Holds one meeting decoded from JSON by Moshi's generated adapters, with its timing, lock and end
 * flags, share link, owner, optional creator and a nested media and join settings object, and a
 * token read from the share link when the JSON has none.
 */
package com.ralravel.zavi.data.model

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Creator is the only property that may be null, and it defaults to null when absent; every other
 * annotated property has no default, so the JSON must supply it.
 */
@JsonClass(generateAdapter = true)
data class Meeting(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "password") val password: String,
    @Json(name = "startTime") val startTime: Long,
    @Json(name = "endTime") val endTime: Long,
    @Json(name = "repeat") val repeat: Boolean,
    @Json(name = "setting") val setting: Setting,
    @Json(name = "shareLink") val shareLink: String,
    @Json(name = "owner") val owner: Owner,
    @Json(name = "creator") val creator: Creator? = null,
    @Json(name = "ended") val ended: Boolean,
    @Json(name = "locked") val locked: Boolean,
    // Defaults to the "token" query parameter of the share link, or empty if absent or unparsable
    val token: String = try {
        /**
         * A share link ending in ?token=abc yields abc, a link without that parameter yields an
         * empty string, and any parse failure is caught.
         */
        Uri.parse(shareLink).getQueryParameter("token") ?: ""
    } catch (e: Throwable) { "" }
) {
    // Besides the Boolean flags, allowParticipantChat is an Int, so the JSON must carry a number
    // there.
    @JsonClass(generateAdapter = true)
    data class Setting(
        @Json(name = "hostVideoOn") val hostVideoOn: Boolean,
        @Json(name = "hostAudioOn") val hostAudioOn: Boolean,
        @Json(name = "memberVideoOn") val memberVideoOn: Boolean,
        @Json(name = "memberAudioOn") val memberAudioOn: Boolean,
        @Json(name = "joinNoHost") val joinNoHost: Boolean,
        @Json(name = "enableWaiting") val enableWaiting: Boolean,
        @Json(name = "requireLogin") val requireLogin: Boolean,
        @Json(name = "allowParticipantChat") val allowParticipantChat: Int
    )
}
