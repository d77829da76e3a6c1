package com.ralravel.zavi.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A meeting as the screens show it and pass it on; the creator's fields are null when the meeting
 * has no creator apart from its owner.
 */
@Parcelize
data class MeetingUiModel(
    val id: String,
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
    val creatorGender: String?,
    val creatorAvatarUrl: String?,
    val creatorName: String?,
    val creatorId: String?,
    val ended: Boolean,
    val locked: Boolean,
    val allowParticipantChat: Int,
    val lastMsgId: Int?,
    val lastActionId: Int?,
) : Parcelable
