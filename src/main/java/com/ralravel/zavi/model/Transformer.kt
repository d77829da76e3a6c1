package com.ralravel.zavi.model

import app.meeting.model.CallSetting
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.meeting.model.Layout as Layout2
import app.meeting.model.LogApi
import app.meeting.model.Meeting as MeetingInfo
import app.meeting.model.Server as ServerAddress
import app.meeting.model.UserAccount as UserAccount2
import app.accounts.ui.AccountListAdapter
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.model.CorpInfo
import com.ralravel.zavi.domain.model.FullCorpData
import com.ralravel.zavi.domain.model.LoginSetting

/**
 * Servers keep their order, and an empty list stays empty.
 */
fun CallSetting.toUiModel() = CallSettingUiModel(
    session = session,
    peerId = peerId,
    servers = servers?.map { it.toUiModel() }.orEmpty(),
    zrtcConfig = zrtcConfig,
    histogramLog = histogramLog,
    debugLog = debugLog,
    logApi = logApi.toUiModel(),
    layout = layout.toUiModel()
)

/**
 * Arguments are positional. When creator is null, all four creator fields become null.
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
 * The domain does not come from FullCorpData; the caller supplies it and it is passed through
 * unchanged.
 */
fun FullCorpData.toUiModel(domain: String): CorpLoginInfoUiModel {
    return CorpLoginInfoUiModel(
        loginSettings.map { it.toUiModel() },
        corpInfo.toUiModel(),
        domain
    )
}

/**
 * A null name or avatar becomes an empty string.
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

fun LoginSetting.toUiModel() = CorpLoginInfoUiModel.CorpLoginSetting(
    CorpLoginInfoUiModel.CorpLoginSetting.CorpLoginType.from(type),
    enable
)

/**
 * type.type unwraps the user type to its Int.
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
