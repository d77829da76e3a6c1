package com.ralravel.zavi.model

import app.meeting.model.ChatMessage as ChatMessage2
import app.call.participant.MeetingPagerAdapter
import app.call.participant.ParticipantAdapter
import app.chat.MessageAdapter
import app.meeting.memberlist.MemberListAdapter
import ui.dialog.receiver.ReceiverUiModel
import com.ralravel.zavi.domain.repository.PeerItem

// The mappers to the call, member and chat lists' models, apart from Transformer.kt so that the
// sign-in and home mappers build without those lists.

/**
 * The first Boolean is true only when audio is 0, while video counts as on for any non-zero value.
 * The other arguments are positional and must follow the constructor order.
 */
fun PeerItem.toGridViewUiModel(isCurrentUser: Boolean, type: Int = 0) =
    MeetingPagerAdapter.PeerUiModel(
        id,
        userId,
        avatar.orEmpty(),
        name,
        isOwner,
        audio == 0,
        video != 0,
        isCurrentUser = isCurrentUser,
        type = type
    )

/**
 * Uses the same audio and video tests as the grid mapper, so one peer shows the same state in both
 * views.
 */
fun PeerItem.toListViewUiModel(isCurrentUser: Boolean, type: Int = 0) =
    ParticipantAdapter.PeerUiModel(
        id,
        userId,
        avatar.orEmpty(),
        name,
        isOwner,
        audio == 0,
        video != 0,
        isCurrentUser = isCurrentUser,
        type = type
    )

/**
 * Here audio is true only when it equals 1, unlike the grid and list mappers, which test for 0.
 */
fun PeerItem.toMembersUiModel(type: Int = 0) =
    MemberListAdapter.MemberUiModel(
        isOwner,
        name,
        id,
        userId,
        avatar.orEmpty(),
        audio == 1,
        video != 0,
        type
    )

fun MemberListAdapter.MemberUiModel.toReceiverUiModel(isSelected: Boolean = false) =
    ReceiverUiModel(
        isOwner,
        name,
        memberId,
        userId,
        avatar,
        isSelected
    )

/**
 * Every mapped message gets status SENT. The last flag is true only when fromId equals
 * currentUserId.
 */
fun ChatMessage2.toUiModel(
    meetingId: String,
    currentUserId: String,
    receivers: List<MessageAdapter.MessageItem.TextMessage.UserInfo2>
) = MessageAdapter.MessageItem.TextMessage(
    msgId,
    clientMsgId,
    meetingId,
    MessageAdapter.MessageItem.TextMessage.UserInfo2(
        fromId,
        dName,
        avatar
    ),
    message,
    ts,
    MessageAdapter.MessageItem.MessageStatus.SENT,
    receivers,
    fromId == currentUserId
)
