/*
 * Extension functions that turn meeting, call, chat, account, corporate-login and user records
 * into the UI models that adapters and screens consume. They hold no state and need no call order.
 * Composite mappers call the smaller ones: the meeting-join result maps its meeting and call
 * settings, and call settings in turn map each server, the log API and the layout. Corporate data
 * maps every login setting plus the corporate info, and the domain comes from the caller.
 */
package com.ralravel.zavi.model

import app.meeting.model.CallSetting
import app.meeting.model.ChatMessage as ChatMessage2
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.meeting.model.Layout as Layout2
import app.meeting.model.LogApi
import app.meeting.model.Meeting as MeetingInfo
import app.meeting.model.Server as ServerAddress
import app.meeting.model.UserAccount as UserAccount2
import app.call.participant.MeetingPagerAdapter
import app.call.participant.ParticipantAdapter
import app.chat.MessageAdapter
import app.accounts.ui.AccountListAdapter
import app.meeting.memberlist.MemberListAdapter
import ui.dialog.receiver.ReceiverUiModel
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.model.CorpInfo
import com.ralravel.zavi.domain.model.FullCorpData
import com.ralravel.zavi.domain.model.LoginSetting
import com.ralravel.zavi.domain.repository.PeerItem

/**
 * Builds a grid tile for a peer. A null avatar becomes an empty string, and any non-zero video
 * code gives true. For example, video=2 gives true and video=0 gives false.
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
 * Builds the same field mapping as the grid tile, but into the list adapter's peer model.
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
 * Builds a member-list row. The audio flag is true only when the code is exactly 1.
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

/**
 * Copies a member row into a receiver picker entry. Entries start unselected unless the caller
 * passes true.
 */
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
 * Servers keep their order; a missing list becomes an empty one.
 */
fun CallSetting.toUiModel() = CallSettingUiModel(
    session = session,
    peerId = peerId,
    servers = servers.orEmpty().map { it.toUiModel() },
    zrtcConfig = zrtcConfig,
    histogramLog = histogramLog,
    debugLog = debugLog,
    logApi = logApi.toUiModel(),
    layout = layout.toUiModel()
)

/**
 * Creator fields are read through a safe call, so a null creator yields four null values rather
 * than an exception.
 */
fun MeetingInfo.toUiModel() = MeetingUiModel(
    id,
    name,
    startTime,
    endTime,
    repeat,
    requireLogin,
    joinNoHost,
    memberVideoOn,
    hostAudioOn,
    enableWaiting,
    memberAudioOn,
    hostVideoOn,
    shareLink,
    token,
    password,
    ownerGender,
    ownerAvatarUrl,
    ownerName,
    ownerId,
    creator?.gender,
    creator?.avatarUrl,
    creator?.name,
    creator?.id,
    ended,
    locked,
    allowParticipantChat,
    lastMsgId,
    lastActionId,
)

/**
 * Login settings keep their order. The domain is supplied by the caller, not read from the
 * corporate data.
 */
fun FullCorpData.toUiModel(domain: String): CorpLoginInfoUiModel {
    return CorpLoginInfoUiModel(
        loginSettings.map { it.toUiModel() },
        corpInfo.toUiModel(),
        domain
    )
}

/**
 * A missing name or avatar becomes an empty string, so the UI model never holds null for either.
 */
fun CorpInfo.toUiModel(): CorpLoginInfoUiModel.CorpInfo {
    return CorpLoginInfoUiModel.CorpInfo(
        name.orEmpty(),
        avatar.orEmpty()
    )
}

fun LogApi.toUiModel() = LogApiUiModel(
    histogram,
    log
)

/**
 * Maps the nested meeting and call settings, and passes the timing and socket fields through
 * unchanged.
 */
fun CreateOrJoinMeetingFullInfo.toUiModel() = CreateOrJoinMeetingUiModel(
    meeting.toUiModel(),
    pingMs,
    wsPingMs,
    wsDomain,
    debug,
    timeMs,
    callSetting.toUiModel(),
    customUserName,
)

fun Layout2.toUiModel() = LayoutUiModel(
    gridMaxUser,
    gridMaxUserHigh,
    gridMaxUserMedium,
    gridMaxRow
)

fun ServerAddress.toUiModel() = ServerUiModel(
    rtpaddr,
    rtcpaddr
)

/**
 * For example, type 3 gives CORP, while type 0 or 5 gives ZALO. The enabled flag comes from the
 * caller, not from the account.
 */
fun UserAccount2.toUiModel(isEnabled: Boolean) = AccountListAdapter.AccountItem.SignedInAccount(
    name,
    // account types 2 and 3 are corporate accounts, everything else is a regular one
    when (type) {
        2, 3 -> AccountListAdapter.AccountItem.SignedInAccount.AccountType.CORP
        else -> AccountListAdapter.AccountItem.SignedInAccount.AccountType.ZALO
    },
    avatarUrl,
    timeStamp,
    session,
    email,
    isEnable = isEnabled
)

/**
 * Every converted message is marked SENT. The last flag is true when the sender id equals the
 * current user id, e.g. "u1" and "u1".
 */
fun ChatMessage2.toUiModel(
    meetingId: String,
    currentUserId: String,
    receivers: List<MessageAdapter.MessageItem.TextMessage.UserInfo>
) = MessageAdapter.MessageItem.TextMessage(
    msgId,
    clientMsgId,
    meetingId,
    MessageAdapter.MessageItem.TextMessage.UserInfo(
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

fun LoginSetting.toUiModel() = CorpLoginInfoUiModel.CorpLoginSetting(
    CorpLoginInfoUiModel.CorpLoginSetting.CorpLoginType.from(type),
    enable
)

/**
 * type.type unwraps the user's type into the integer code stored in the UI model.
 */
fun User.toUiModel() = UserUiModel(
    id,
    gender,
    avatarUrl,
    email,
    name,
    isGuest,
    type.type,
    corpName
)
