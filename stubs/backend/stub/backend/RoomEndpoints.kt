// Stand-in for the backend's meeting service: the /room/* routes (create, list, info, join, leave,
// end, lock, HTTP ping, delete, users), call logs (/log) and chat history (/msg/getoffline,
// /msg/download). Reply shapes follow the app's data/model package (Meeting, CreateOrJoinMeetingData,
// GetMeetingInfoData, GetMeetingsData, ListMeetingUserInfo, LockRoomInfo) and domain/model
// (ChatMessage), and domain/repository (InMeetingEvent.HttpInfo, PeerItem).
package stub.backend

import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class RoomEndpoints(
    private val state: BackendState,
    private val relay: MeetingRelay,
    private val accounts: AccountEndpoints,
    private val baseUrl: String,
) {
    private val wsUrl = baseUrl.replaceFirst("http", "ws") + "/ws"

    fun handle(path: String, call: ApiCall): ApiReply? = when (path) {
        "/room/create" -> create(call)
        "/room/list" -> list(call)
        "/room/info" -> info(call)
        "/room/join" -> join(call)
        "/room/leave" -> leave(call)
        "/room/end" -> end(call)
        "/room/lock" -> lock(call)
        "/room/p" -> ping(call)
        "/room/delete" -> delete(call)
        "/room/users" -> users(call)
        "/log" -> log(call)
        "/msg/getoffline" -> offlineMessages(call)
        "/msg/download" -> download(call)
        else -> null
    }

    private fun create(call: ApiCall): ApiReply {
        val session = state.signedIn(call.sessionToken)
        val account = session.account
        if (state.hostForceLogin == 1 && account.type == Account.GUEST) throw ApiFailure(Err.AUTH_FAILED)
        val s = call.body.optJSONObject("setting") ?: JSONObject()
        val setting = RoomSetting(s.flag("hostVideoOn", true), s.flag("hostAudioOn", true), s.flag("memberVideoOn", true),
            s.flag("memberAudioOn", true), s.flag("joinNoHost", true), s.flag("enableWaiting"), s.flag("requireLogin"))
        val name = call.str("name").ifBlank { "${account.name}'s meeting" }
        val room = state.newRoom(name, call.str("pw"), account, call.body.flag("repeat"), setting)
        // The creator is in the meeting straight away, with the host's camera and mic settings.
        val peer = state.newPeer(room, session, account.name)
        peer.video = if (setting.hostVideoOn) 1 else 0
        peer.audio = if (setting.hostAudioOn) 1 else 0
        return ApiReply(data = joinData(room, peer))
    }

    private fun list(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val from = call.body.optInt("from", 0).coerceAtLeast(0)
        val size = call.body.optInt("size", state.pageSize).coerceAtLeast(1)
        val mine = state.rooms.values
            .filter { (it.ownerId == account.id || account.id in it.members) && account.id !in it.hiddenFor }
            .sortedByDescending { it.startTime }
        val page = JSONArray()
        mine.drop(from).take(size).forEach { page.put(meetingJson(it)) }
        return ApiReply(data = JSONObject().put("updateTimeSec", System.currentTimeMillis() / 1000)
            .put("listRoom", page).put("more", from + size < mine.size))
    }

    /** {id} gives the brief info for the join screen; {meetingId, peerId} the full meeting. */
    private fun info(call: ApiCall): ApiReply {
        val session = state.signedIn(call.sessionToken)
        val b = call.body
        if (session.failedLookups >= state.triesBeforeCaptcha) {
            // Guessing meeting ids is slowed down by a captcha; the app sends it as token/passcode.
            accounts.passCaptcha(b.optString("captcha_token").ifEmpty { b.optString("token") },
                b.optString("captcha").ifEmpty { b.optString("passcode") })
            session.failedLookups = 0
        }
        val id = b.optString("id").ifEmpty { b.optString("meetingId") }.ifEmpty { b.optString("roomId") }
        val room = state.rooms[id]
        if (room == null) {
            session.failedLookups++
            throw ApiFailure(Err.NOT_FOUND)
        }
        if (room.ended) throw ApiFailure(Err.MEETING_ENDED)
        if (b.has("peerId")) return ApiReply(data = meetingJson(room))
        val owner = state.accounts[room.ownerId] ?: room.creator
        return ApiReply(data = JSONObject()
            .put("id", room.id).put("name", room.name).put("requirePass", room.password.isNotEmpty())
            .put("setting", JSONObject().put("memberVideoOn", room.setting.memberVideoOn)
                .put("memberAudioOn", room.setting.memberAudioOn).put("requireLogin", room.setting.requireLogin))
            .put("owner", person(owner)).put("creator", person(room.creator)))
    }

    private fun join(call: ApiCall): ApiReply {
        val session = state.signedIn(call.sessionToken)
        val account = session.account
        val b = call.body
        val room = state.rooms[call.str("id")] ?: throw ApiFailure(Err.NOT_FOUND)
        if (room.ended) throw ApiFailure(Err.MEETING_ENDED)
        if (account.id in room.banned) throw ApiFailure(Err.KICKED)
        // The same session joining again (the app does so to change its mute state) keeps its peer.
        val again = room.peers.values.firstOrNull { it.sessionToken == session.token }
        val peer = again ?: admit(room, session, b)
        peer.away = false
        peer.video = if (b.flag("muteVideo")) 0 else 1
        peer.audio = if (b.flag("muteAudio")) 0 else 1
        call.str("customName").takeIf { it.isNotBlank() }?.let { peer.name = it }
        peer.uTimeMs = System.currentTimeMillis()
        room.touch()
        return ApiReply(data = joinData(room, peer))
    }

    /** The checks a new participant passes, in the order a person would meet them. */
    private fun admit(room: Room, session: Session, b: JSONObject): Peer {
        val account = session.account
        val isOwner = account.id == room.ownerId
        if (room.setting.requireLogin && account.type == Account.GUEST) throw ApiFailure(Err.AUTH_FAILED)
        if (room.peers.size >= state.maxPeers) throw ApiFailure(Err.MAXIMUM_REACHED)
        if (room.locked && !isOwner) throw ApiFailure(Err.MEETING_LOCKED)
        val elsewhere = state.rooms.values.any { r ->
            r !== room && !r.ended && r.peers.values.any { it.userId == account.id && it.socket != null }
        }
        if (elsewhere) throw ApiFailure(Err.ALREADY_IN_ROOM)
        val viaLink = b.optString("token").isNotEmpty() && b.optString("token") == room.token
        if (room.password.isNotEmpty() && !isOwner && !viaLink) {
            if ((room.passwordFailures[account.id] ?: 0) >= state.triesBeforeCaptcha) {
                accounts.passCaptcha(b.optString("captcha_token"), b.optString("captcha"))
            }
            val pw = b.optString("pw")
            if (pw.isEmpty()) throw ApiFailure(Err.PASSWORD_REQUIRED)
            if (pw != room.password) {
                room.passwordFailures[account.id] = (room.passwordFailures[account.id] ?: 0) + 1
                throw ApiFailure(Err.WRONG_PASSWORD)
            }
        }
        room.passwordFailures.remove(account.id)
        return state.newPeer(room, session, account.name)
    }

    private fun leave(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val room = state.rooms[call.str("id")] ?: throw ApiFailure(Err.NOT_FOUND)
        val peer = room.peers[call.body.optInt("peer", -1)]
        if (peer != null && peer.userId == account.id) relay.peerLeft(room, peer, "leave")
        return ApiReply()
    }

    /** {id} from the meeting, or {list: "[ids]"} from the home list ending the user's own meetings. */
    private fun end(call: ApiCall): ApiReply {
        if (call.str("list").isEmpty()) {
            val room = ownedRoom(call)
            relay.endRoom(room, room.ownerId)
            return ApiReply()
        }
        val account = state.signedIn(call.sessionToken).account
        val rooms = ids(call).map { state.rooms[it] ?: throw ApiFailure(Err.NOT_FOUND) }
        if (rooms.any { it.ownerId != account.id }) throw ApiFailure(Err.AUTH_FAILED)
        rooms.forEach { relay.endRoom(it, account.id) }
        return ApiReply()
    }

    private fun lock(call: ApiCall): ApiReply {
        val room = ownedRoom(call)
        room.locked = call.body.flag("status")
        room.touch()
        return ApiReply(data = JSONObject().put("roomId", room.id).put("status", if (room.locked) "1" else "0"))
    }

    /** HTTP ping: the participant list for the app's poll; errors tell it to pause or leave. */
    private fun ping(call: ApiCall): ApiReply {
        state.signedIn(call.sessionToken)
        val room = state.rooms[call.str("id")] ?: throw ApiFailure(Err.NOT_FOUND)
        if (room.ended) throw ApiFailure(Err.MEETING_ENDED)
        val peerId = call.body.optInt("peer", -1)
        if (peerId in room.kickedPeers) throw ApiFailure(Err.KICKED)
        val peer = room.peers[peerId]?.takeUnless { it.away } ?: throw ApiFailure(Err.PING_RECONNECT)
        peer.lastActive = System.currentTimeMillis()
        val list = JSONArray()
        for (p in room.listedPeers()) {
            list.put(JSONObject().put("uTimeMs", p.uTimeMs).put("lastActive", p.lastActive)
                .put("isOwner", p.userId == room.ownerId).put("name", p.name).put("id", p.id)
                .put("avatar", p.avatar).put("audio", p.audio).put("video", p.video).put("userId", p.userId))
        }
        return ApiReply(data = JSONObject().put("uTimeMs", room.uTimeMs).put("listPeer", list).put("id", room.id))
    }

    /**
     * {list: "[ids]"} (a JSON text, as RemoveMeetingsBody carries it) or {id}. The owner's meetings
     * end and go away; others' meetings only leave this user's list. Replies {list: [ids]}.
     */
    private fun delete(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val ids = ids(call)
        for (id in ids) {
            val room = state.rooms[id] ?: continue
            if (room.ownerId == account.id) {
                relay.endRoom(room, account.id)
                state.rooms.remove(id)
            } else {
                room.hiddenFor.add(account.id)
            }
        }
        return ApiReply(data = JSONObject().put("list", JSONArray(ids)))
    }

    /** The meeting ids of a {list} body (a JSON array as text, or comma separated) or of {id}. */
    private fun ids(call: ApiCall): List<String> {
        val raw = call.str("list")
        return when {
            raw.startsWith("[") -> JSONArray(raw).let { a -> (0 until a.length()).map { a.get(it).toString() } }
            raw.isNotEmpty() -> raw.split(',').map { it.trim() }
            else -> listOf(call.str("id"))
        }.filter { it.isNotEmpty() }
    }

    /** Everyone who joined, in join order; scrollId is the offset of the next page. */
    private fun users(call: ApiCall): ApiReply {
        state.signedIn(call.sessionToken)
        val room = state.rooms[call.str("id")] ?: throw ApiFailure(Err.NOT_FOUND)
        val members = room.members.mapNotNull { state.accounts[it] }
        val from = call.str("scrollId").toIntOrNull() ?: 0
        val page = members.drop(from).take(state.pageSize)
        val list = JSONArray()
        page.forEach {
            list.put(JSONObject().put("id", it.id).put("name", it.name).put("avatarUrl", JSONObject.NULL)
                .put("gender", JSONObject.NULL).put("email", it.email).put("type", it.type))
        }
        val next = from + page.size
        return ApiReply(data = JSONObject().put("id", room.id).put("scrollId", next.toString())
            .put("hasMore", if (next < members.size) 1 else 0).put("listUser", list))
    }

    /** Call logs arrive after the meeting, possibly after sign-out, so no session is needed. */
    private fun log(call: ApiCall): ApiReply {
        val entry = JSONObject()
        for (name in listOf("room_id", "owner_id", "app_user_id", "log")) entry.put(name, call.str(name))
        state.uploadedLogs.add(entry)
        return ApiReply()
    }

    /** Pages go back in time: scrollId is the oldest msgId sent so far. */
    private fun offlineMessages(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val room = state.rooms[call.str("roomId")] ?: throw ApiFailure(Err.NOT_FOUND)
        val before = call.str("scrollId").toIntOrNull()
        val older = visibleMessages(room, account).filter { before == null || it.msgId < before }
        val page = older.takeLast(state.pageSize)
        val data = JSONArray()
        for (m in page) {
            data.put(JSONObject().put("msgType", m.msgType).put("data", m.data).put("msgId", m.msgId)
                .put("clientMsgId", m.clientMsgId).put("toIds", JSONArray(m.toIds)).put("dName", m.from.name)
                .put("avatar", m.from.avatar).put("fromId", m.from.userId).put("ts", m.ts))
        }
        return ApiReply(data = JSONObject().put("hasMore", older.size > page.size)
            .put("scrollId", page.firstOrNull()?.msgId?.toString() ?: "").put("data", data))
    }

    private fun download(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val room = state.rooms[call.str("roomId")] ?: throw ApiFailure(Err.NOT_FOUND)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val text = StringBuilder("Chat of ${room.name} (${room.id})\n")
        for (m in visibleMessages(room, account)) text.append("[${time.format(Date(m.ts))}] ${m.from.name}: ${m.text}\n")
        return ApiReply(text = text.toString())
    }

    private fun visibleMessages(room: Room, account: Account) =
        room.messages.filter { it.toIds.isEmpty() || account.id in it.toIds || it.from.userId == account.id }

    private fun ownedRoom(call: ApiCall): Room {
        val account = state.signedIn(call.sessionToken).account
        val room = state.rooms[call.str("id")] ?: throw ApiFailure(Err.NOT_FOUND)
        if (room.ownerId != account.id) throw ApiFailure(Err.AUTH_FAILED)
        return room
    }

    fun meetingJson(room: Room): JSONObject {
        val s = room.setting
        val owner = state.accounts[room.ownerId] ?: room.creator
        return JSONObject()
            .put("id", room.id).put("name", room.name).put("password", room.password)
            .put("startTime", room.startTime).put("endTime", room.endTime).put("repeat", room.repeat)
            .put("setting", JSONObject().put("hostVideoOn", s.hostVideoOn).put("hostAudioOn", s.hostAudioOn)
                .put("memberVideoOn", s.memberVideoOn).put("memberAudioOn", s.memberAudioOn)
                .put("joinNoHost", s.joinNoHost).put("enableWaiting", s.enableWaiting)
                .put("requireLogin", s.requireLogin).put("allowParticipantChat", s.allowParticipantChat))
            .put("shareLink", "$baseUrl/j/${room.id}?token=${room.token}")
            .put("owner", person(owner)).put("creator", person(room.creator))
            .put("ended", room.ended).put("locked", room.locked).put("token", room.token)
    }

    private fun joinData(room: Room, peer: Peer): JSONObject {
        // No media relay runs here; the address names this host with port 0 so it only has to parse.
        val media = URI(baseUrl).host + ":0"
        val callSetting = JSONObject()
            .put("session", peer.mediaSession).put("peerId", peer.id)
            .put("servers", JSONArray().put(JSONObject().put("rtpaddr", media).put("rtcpaddr", media)))
            .put("zrtcConfig", JSONObject()).put("histogramLog", true).put("debugLog", false)
            .put("logApi", JSONObject().put("histogram", "$baseUrl/upload/histogram").put("log", "$baseUrl/log"))
            .put("layout", JSONObject().put("gridMaxUser", 9).put("gridMaxUserHigh", 16)
                .put("gridMaxUserMedium", 9).put("gridMaxRow", 3))
        return JSONObject()
            .put("room", meetingJson(room)).put("pingMs", 5000).put("wsPingMs", 10000).put("wsDomain", wsUrl)
            .put("debug", 0).put("timeMs", System.currentTimeMillis()).put("callSetting", callSetting)
    }

    private fun person(account: Account) = JSONObject().put("id", account.id).put("name", account.name)
        .put("gender", JSONObject.NULL).put("avatarUrl", JSONObject.NULL)
}
