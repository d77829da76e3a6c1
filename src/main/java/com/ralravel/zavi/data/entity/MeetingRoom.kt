/*
 * Holds one meeting room's schedule, join and audio/video settings, credentials, owner details and
 * paging markers as an immutable value; only the nested creator record gets a generated Moshi
 * adapter.
 */
package com.ralravel.zavi.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class MeetingRoom(
    @JvmField val id: String,
    @JvmField val uid: String,
    @JvmField val name: String,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val repeat: Boolean,
    @JvmField val requireLogin: Boolean,
    @JvmField val joinNoHost: Boolean,
    @JvmField val memberVideoOn: Boolean,
    @JvmField val hostAudioOn: Boolean,
    @JvmField val enableWaiting: Boolean,
    @JvmField val memberAudioOn: Boolean,
    @JvmField val hostVideoOn: Boolean,
    @JvmField val shareLink: String,
    @JvmField val token: String,
    @JvmField val password: String,
    @JvmField val ownerGender: String,
    @JvmField val ownerAvatarUrl: String,
    @JvmField val ownerName: String,
    @JvmField val ownerId: String,
    @JvmField val creator: Creator?,
    @JvmField val ended: Boolean,
    @JvmField val lastUpdatedTime: Long,
    @JvmField val locked: Boolean,
    @JvmField val lastScrollId: String? = null,
    @JvmField val allowParticipantChat: Int = 0,
    @JvmField val lastMsgId: Int? = null,
    @JvmField val lastActionId: Int? = null,
) {
    /**
     * The generated adapter fails on JSON lacking name or id, while missing gender or avatarUrl
     * become null.
     */
    @JsonClass(generateAdapter = true)
    data class Creator(
        @Json(name = "gender") val gender: String? = null,
        @Json(name = "avatarUrl") val avatarUrl: String? = null,
        @Json(name = "name") val name: String,
        @Json(name = "id") val id: String
    )
}
