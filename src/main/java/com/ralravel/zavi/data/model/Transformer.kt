package com.ralravel.zavi.data.model

import app.meeting.model.CallSetting as CallSetting2
import app.meeting.model.ChatMessage as ChatMessage2
import app.meeting.model.ChatMessageList
import app.meeting.model.CorpInfo as CorpInfo2
import app.meeting.model.CreateOrJoinMeetingFullInfo
import app.meeting.model.Creator as Creator2
import app.meeting.model.Layout as Layout2
import app.meeting.model.ListMeetingUserInfo as ListMeetingUserInfo2
import app.meeting.model.LogApi as LogApi2
import app.meeting.model.MeetingBriefInfo
import app.meeting.model.Meeting as MeetingInfo
import app.meeting.model.Server as ServerAddress
import app.meeting.model.SsoInfo as SsoInfo2
import app.meeting.model.AccountMetaData as AccountMetaData2
import app.meeting.model.UserAccount as UserAccount2
import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.domain.entity.User
import com.ralravel.zavi.domain.model.ChatMessage
import com.ralravel.zavi.domain.model.CorpInfo
import org.json.JSONObject

// UserAccount2.toDataEntity
fun UserAccount2.toDataEntity(): UserAccount = UserAccount(
    id, gender, avatarUrl, email, name, type, session,
    metaData.toDataEntity(),
    timeStamp, corpInfo?.toDataEntity(),
)

// CreateOrJoinMeetingData.toDomainEntity
fun CreateOrJoinMeetingData.toDomainEntity(
    customPeerName: String = ""
) = CreateOrJoinMeetingFullInfo(
    meeting.toDomainEntity(), pingMs, wsPingMs,
    wsDomain, debug, timeMs, callSetting.toDomainEntity(),
    customPeerName
)

// data là chuỗi JSON, nội dung tin nhắn nằm ở trường "text"
fun ChatMessage.ZaviMessage.toDomainEntity(
    messageNumbers: Int? = null,
) = ChatMessage2(
    msgType, JSONObject(data).getString("text"), msgId,
    clientMsgId, toIds, dName,
    avatar ?: "", fromId, ts, messageNumbers
)

// Meeting.toDomainEntity: Trả về MeetingInfo, dùng toán tử Elvis (?:) cho giá trị null của owner
fun Meeting.toDomainEntity(): MeetingInfo = MeetingInfo(
    id, name, startTime, endTime, repeat, setting.requireLogin,
    setting.joinNoHost, setting.memberVideoOn, setting.hostAudioOn,
    setting.enableWaiting, setting.memberAudioOn, setting.hostVideoOn,
    setting.allowParticipantChat, shareLink, token,
    password,
    owner.gender ?: "", owner.avatarUrl ?: "", owner.name, owner.id,
    creator?.toDomainEntity(), ended, locked, null, null
)

// CorpInfo.toDomainEntity: Dùng toán tử Elvis (?:)
fun CorpInfo.toDomainEntity() = CorpInfo2(
    name ?: "", avatar ?: "",
)

// MeetingRoom.Creator.toDomainEntity: Dùng toán tử Elvis (?:)
fun MeetingRoom.Creator.toDomainEntity() = Creator2(
    gender ?: "", avatarUrl ?: "",
    name, id
)

// CreateOrJoinMeetingData.CallSetting.toDomainEntity: Dùng `.map` để chuyển đổi danh sách
fun CreateOrJoinMeetingData.CallSetting.toDomainEntity() = CallSetting2(
    session, peerId, servers.map { it.toDomainEntity() }, zrtcConfig,
    histogramLog, debugLog, logApi.toDomainEntity(),
    layout.toDomainEntity()
)

// Server.toDomainEntity
fun Server.toDomainEntity() = ServerAddress(rtpaddr, rtcpaddr)

// LogApi.toDomainEntity
fun CreateOrJoinMeetingData.CallSetting.LogApi.toDomainEntity(): LogApi2 = LogApi2(histogram, log)

// Layout.toDomainEntity
fun CreateOrJoinMeetingData.CallSetting.Layout.toDomainEntity(): Layout2 {
    // The four grid values are passed by position in the order gridMaxUser, gridMaxUserHigh,
    // gridMaxUserMedium, gridMaxRow. If Layout2's parameters share one type and are reordered, the
    // values swap silently with no compile error.
    return Layout2(gridMaxUser, gridMaxUserHigh, gridMaxUserMedium, gridMaxRow)
}

// ChatMessage.toDomainEntity (Từ ChatMessage sang ChatMessageList)
fun ChatMessage.toDomainEntity(): ChatMessageList {
    // Every ZaviMessage is converted with messageNumbers set to null, so no per-message count
    // reaches the domain list. Because each message parses its JSON, one malformed item makes the
    // whole page throw, and hasMore and scrollId are lost with it.
    return ChatMessageList(hasMore, scrollId, data.map { it.toDomainEntity(null) })
}

// ListMeetingUserInfo.toDomainEntity: Dùng `.map` và `.toDomainEntity()` cho item
fun ListMeetingUserInfo.toDomainEntity(): ListMeetingUserInfo2 {
    // hasMore arrives as an integer flag, and only the exact value 1 becomes true. For example, 1
    // gives true, while 0, 2 and -1 all give false.
    return ListMeetingUserInfo2(
        id, scrollId, hasMore == 1,
        listUser.map { it.toDomainEntity() }
    )
}

// MeetingUserInfo.toDomainEntity: Dùng toán tử Elvis (?:)
fun ListMeetingUserInfo.MeetingUserInfo.toDomainEntity(): User {
    // A null gender or avatarUrl becomes "". The raw type is resolved through
    // User.UserType.fromValue. The last two User fields are always filled with empty strings,
    // because this response carries no values for them.
    return User(
        id, gender ?: "", avatarUrl ?: "", email, name,
        User.UserType.fromValue(type), "", ""
    )
}

// SsoInfo.toDomainEntity
fun SsoInfo.toDomainEntity(): SsoInfo2 {
    // Only authenUrl is carried over, so the domain SsoInfo2 gets exactly that one field from the
    // response.
    return SsoInfo2(authenUrl)
}

// UserAccount (Data Layer) sang UserAccount2 (Domain Layer)
fun UserAccount.toDomainEntity(): UserAccount2 = UserAccount2(
    id, gender, avatarUrl, email, name,
    type, session, metaData.toDomainEntity(), timeStamp,
    enterprise?.toDomainEntity(),
)

// AccountMetaData (Data Layer) sang AccountMetaData2 (Domain Layer)
fun UserAccount.AccountMetaData.toDomainEntity(): AccountMetaData2 {
    // The three API maps keep the order initApiMap, loginApiMap, coreApiMap.
    // AccountMetaData2.toDataEntity passes them in the same order, so converting an account to the
    // domain and back leaves each map in its own slot.
    return AccountMetaData2(initApiMap, loginApiMap, coreApiMap)
}

// Creator (Data Layer) sang Creator2 (Domain Layer)
fun Creator.toDomainEntity(): Creator2 {
    // Dùng toán tử Elvis (?:)
    return Creator2(gender ?: "", avatarUrl ?: "", name, id)
}

// GetMeetingInfoData.toDomainEntity
fun GetMeetingInfoData.toDomainEntity(): MeetingBriefInfo {
    // The nested owner and setting are flattened into positional arguments, so owner.name comes
    // third and owner.id comes eighth. When creator is null, both the creator name and the creator
    // id become null together. When creator is present, both are filled.
    return MeetingBriefInfo(
        id, name, owner.name, requirePass, setting.memberVideoOn,
        setting.memberAudioOn, setting.requireLogin, owner.id,
        creator?.name, creator?.id
    )
}

// MeetingRoom.toDomainEntity
fun MeetingRoom.toDomainEntity(): MeetingInfo = MeetingInfo(
    id, name, startTime, endTime, repeat,
    requireLogin, joinNoHost, memberVideoOn, hostAudioOn, enableWaiting, memberAudioOn,
    hostVideoOn, allowParticipantChat, shareLink, token, password, ownerGender,
    ownerAvatarUrl, ownerName, ownerId, creator = creator?.toDomainEntity(),
    ended, locked, lastMsgId, lastActionId
)

// MeetingInfo.toDataEntity
fun MeetingInfo.toDataEntity(
    lastUpdated: Long, currentUserId: String
): MeetingRoom = MeetingRoom(
    id, currentUserId, name, startTime, endTime, repeat, requireLogin,
    joinNoHost, memberVideoOn, hostAudioOn, enableWaiting, memberAudioOn,
    hostVideoOn, shareLink, token, password, ownerGender,
    ownerAvatarUrl, ownerName, ownerId,
    creator = creator?.toDataEntity(), ended, lastUpdated, locked,
    allowParticipantChat = allowParticipantChat, lastMsgId = lastMsgId
)

// CorpInfo2.toDataEntity
fun CorpInfo2.toDataEntity(): CorpInfo = CorpInfo(name, avatar)

// Creator2.toDataEntity (Từ MeetingInfo.creator sang Data Layer)
fun Creator2.toDataEntity(): MeetingRoom.Creator = MeetingRoom.Creator(gender, avatarUrl, name, id)

// AccountMetaData2.toDataEntity
fun AccountMetaData2.toDataEntity(): UserAccount.AccountMetaData {
    return UserAccount.AccountMetaData(initApiMap, loginApiMap, coreApiMap)
}
