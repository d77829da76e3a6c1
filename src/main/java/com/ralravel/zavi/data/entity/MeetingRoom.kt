package com.ralravel.zavi.data.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields from lastScrollId on have defaults, so callers may leave them out; allowParticipantChat
 * is then 0.
 */
data class MeetingRoom(
    val id: String,
    val uid: String,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val repeat: Boolean,
    val requireLogin: Boolean,
    val joinNoHost: Boolean,
    val memberVideoOn: Boolean,
    val hostAudioOn: Boolean,
    val enableWaiting: Boolean,
    val memberAudioOn: Boolean,
    val hostVideoOn: Boolean,
    val shareLink: String,
    val token: String,
    val password: String,
    val ownerGender: String,
    val ownerAvatarUrl: String,
    val ownerName: String,
    val ownerId: String,
    val creator: Creator?,
    val ended: Boolean,
    val lastUpdatedTime: Long,
    val locked: Boolean,
    val lastScrollId: String? = null,
    val allowParticipantChat: Int = 0,
    val lastMsgId: Int? = null,
    val lastActionId: Int? = null,
) {
    /**
     * With the generated adapter, a missing gender or avatarUrl reads as null, while a missing
     * name or id fails parsing.
     */
    @JsonClass(generateAdapter = true)
    data class Creator(
        @Json(name = "gender") val gender: String? = null,
        @Json(name = "avatarUrl") val avatarUrl: String? = null,
        @Json(name = "name") val name: String,
        @Json(name = "id") val id: String
    )
}
