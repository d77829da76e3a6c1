// Stand-in for the backend's in-meeting signalling socket (/ws): authenticates each socket as a
// peer of a meeting, keeps meeting state that the commands change (mute, owner, chat permission,
// kicks, chat history) and relays every command to the right peers. The frame format and the
// commands follow app/message/MessageSender.kt and the senders in app/meeting and app/chat; the
// cmd table is at the top of StandInBackend.kt.
package stub.backend

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject

class MeetingRelay(private val state: BackendState) {

    companion object {
        const val AUTH = 500
        const val HEARTBEAT = 501
        const val ANNOUNCE = 502
        const val MUTE_SELF = 503
        const val HOST_MUTE = 506
        const val HOST_KICK = 508
        const val HOST_MUTE_ALL = 509
        const val RAISE_HAND = 511
        const val TRANSFER_HOST = 513
        const val CHAT_PERMISSION = 515
        const val RESUME = 550
        const val CHAT = 552
        const val HOST_SWITCH = 553
        const val PEER_JOINED = 600
        const val PEER_LEFT = 601
        const val MEETING_ENDED = 603

        /** Device numbers in subCmd of 503/506. */
        const val CAMERA = 1
        const val MIC = 2

        /** Never relayed: they would hand one client's credentials to the others. */
        private val PRIVATE_FIELDS = listOf("zvi-sek", "zvi_sek", "zcid", "did")
    }

    fun newConnection(): WebSocketListener = Connection()

    /** One socket; it becomes a peer's socket once a 500 frame authenticates it. */
    private inner class Connection : WebSocketListener() {
        var peer: Peer? = null

        override fun onMessage(webSocket: WebSocket, text: String) {
            synchronized(state) { receive(this, webSocket, text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(state) { dropped(this, webSocket) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(state) { dropped(this, webSocket) }
        }
    }

    private fun receive(conn: Connection, ws: WebSocket, text: String) {
        val frame = try {
            JSONObject(text)
        } catch (e: Exception) {
            return
        }
        val key = WireCrypto.extractKey(frame.optString("zcid"))
        val cmd = frame.optInt("cmd")
        val sub = frame.optInt("subCmd")
        val body = WireCrypto.decrypt(key, frame.optString("data"))?.let {
            try {
                JSONObject(it)
            } catch (e: Exception) {
                null
            }
        }
        if (body == null) {
            if (key.isNotEmpty()) sendRaw(ws, key, cmd, sub, Err.AUTH_FAILED, errorBody())
            return
        }
        if (cmd == AUTH) return authenticate(conn, ws, key, sub, body)
        // A client that reopens its socket is known again by its zcid's key.
        val peer = conn.peer ?: state.rooms.values.filter { !it.ended }.flatMap { it.peers.values }
            .firstOrNull { key.isNotEmpty() && it.key == key }?.also { attach(conn, ws, it) }
            ?: return sendRaw(ws, key, cmd, sub, Err.INVALID_SESSION, errorBody())
        val room = state.rooms[peer.roomId]
        when {
            room == null -> sendRaw(ws, key, cmd, sub, Err.NOT_FOUND, errorBody())
            peer.id in room.kickedPeers -> sendRaw(ws, key, cmd, sub, Err.KICKED, errorBody())
            room.ended -> sendRaw(ws, key, cmd, sub, Err.MEETING_ENDED, errorBody())
            else -> command(room, peer, cmd, sub, body)
        }
    }

    private fun authenticate(conn: Connection, ws: WebSocket, key: String, sub: Int, body: JSONObject) {
        val session = state.sessions[body.optString("zvi_sek")]
        val room = state.rooms[body.optString("roomId")]
        val peerId = body.optInt("id", -1)
        val peer = room?.peers?.get(peerId)
        val err = when {
            session == null -> Err.INVALID_SESSION
            session.expiresAt < System.currentTimeMillis() -> Err.SESSION_EXPIRED
            room == null -> Err.NOT_FOUND
            room.ended -> Err.MEETING_ENDED
            peerId in room.kickedPeers -> Err.KICKED
            peer == null -> Err.NOT_FOUND
            peer.userId != session.account.id -> Err.AUTH_FAILED
            else -> Err.OK
        }
        if (err != Err.OK || room == null || peer == null) return sendRaw(ws, key, AUTH, sub, err, errorBody())
        peer.key = key
        peer.everConnected = true
        attach(conn, ws, peer)
        send(room, peer, AUTH, sub, Err.OK, JSONObject().put("roomId", room.id).put("id", peer.id).put("uTimeMs", room.uTimeMs))
    }

    /** Makes ws the peer's socket; the others hear of the peer again if it had none. */
    private fun attach(conn: Connection, ws: WebSocket, peer: Peer) {
        val room = state.rooms[peer.roomId] ?: return
        val old = peer.socket
        peer.socket = ws
        peer.lastActive = System.currentTimeMillis()
        conn.peer = peer
        if (old == null) {
            room.touch()
            broadcast(room, PEER_JOINED, 0, peerJson(room, peer), except = peer)
        }
        // A reconnect replaces the old socket; closing it must not announce that the peer left.
        if (old != null && old !== ws) old.close(1000, "replaced")
    }

    private fun command(room: Room, peer: Peer, cmd: Int, sub: Int, body: JSONObject) {
        val isOwner = peer.userId == room.ownerId
        val hostOnly = cmd in listOf(HOST_MUTE, HOST_KICK, HOST_MUTE_ALL, TRANSFER_HOST, CHAT_PERMISSION, HOST_SWITCH)
        if (hostOnly && !isOwner) return send(room, peer, cmd, sub, Err.AUTH_FAILED, errorBody())
        val payload = relayPayload(peer, body)
        when (cmd) {
            HEARTBEAT -> {
                peer.lastActive = System.currentTimeMillis()
                send(room, peer, HEARTBEAT, sub, Err.OK, JSONObject().put("roomId", room.id).put("id", peer.id).put("uTimeMs", room.uTimeMs))
            }
            ANNOUNCE -> {
                peer.name = body.optString("name", peer.name)
                peer.avatar = body.optString("avatar", peer.avatar)
                peer.video = if (body.flag("video", peer.video == 1)) 1 else 0
                peer.audio = if (body.flag("audio", peer.audio == 1)) 1 else 0
                peer.uTimeMs = System.currentTimeMillis()
                room.touch()
                broadcast(room, cmd, sub, payload.put("type", peer.account.type).put("isOwner", isOwner), except = peer)
            }
            MUTE_SELF -> {
                setDevice(peer, sub, body.flag("mute"))
                room.touch()
                broadcast(room, cmd, sub, payload, except = peer)
            }
            HOST_MUTE -> {
                val target = room.peers[body.optInt("receiver", -1)] ?: return send(room, peer, cmd, sub, Err.NOT_FOUND, errorBody())
                setDevice(target, sub, body.flag("mute"))
                room.touch()
                send(room, target, cmd, sub, Err.OK, payload)
            }
            HOST_KICK -> kick(room, peer, sub, body, payload)
            HOST_MUTE_ALL -> {
                room.peers.values.filter { it !== peer }.forEach { setDevice(it, MIC, true) }
                room.touch()
                broadcast(room, cmd, sub, payload, except = peer)
            }
            TRANSFER_HOST -> {
                val newOwner = body.optString("newUserId").ifEmpty { body.optString("userId") }
                if (newOwner !in room.members) return send(room, peer, cmd, sub, Err.NOT_FOUND, errorBody())
                room.ownerId = newOwner
                room.touch()
                broadcast(room, cmd, sub, payload.put("oldUserId", peer.userId).put("newUserId", newOwner).put("uTimeMs", room.uTimeMs), except = peer)
            }
            CHAT_PERMISSION -> {
                val status = body.optInt("status", -1)
                if (status !in 0..3) return send(room, peer, cmd, sub, Err.AUTH_FAILED, errorBody())
                room.setting.allowParticipantChat = status
                val actionId = state.newActionId()
                room.actions.add(RoomAction(actionId, cmd, sub, payload.put("actionId", actionId), emptyList()))
                broadcast(room, cmd, sub, payload, except = peer)
            }
            RESUME -> {
                val after = body.optInt("actionId", 0)
                for (action in room.actions.filter { it.actionId > after && visible(it.toIds, peer) }) {
                    send(room, peer, action.cmd, action.subCmd, Err.OK, action.payload)
                }
                send(room, peer, RESUME, sub, Err.OK, JSONObject().put("roomId", room.id).put("actionId", room.actions.lastOrNull()?.actionId ?: after))
            }
            CHAT -> chat(room, peer, sub, body, payload, isOwner)
            HOST_SWITCH -> {
                broadcast(room, cmd, sub, payload, except = peer)
                // The host switching off means the meeting is over for everyone.
                if (!body.flag("enable")) endRoom(room, peer.userId)
            }
            // Anything else (raise hand, commands added later) goes to the others unchanged.
            else -> broadcast(room, cmd, sub, payload, except = peer)
        }
    }

    private fun kick(room: Room, host: Peer, sub: Int, body: JSONObject, payload: JSONObject) {
        val target = room.peers[body.optInt("receiver", -1)] ?: return send(room, host, HOST_KICK, sub, Err.NOT_FOUND, errorBody())
        send(room, target, HOST_KICK, sub, Err.OK, payload)
        room.kickedPeers.add(target.id)
        if (body.flag("ban")) room.banned.add(target.userId)
        peerLeft(room, target, "kick")
    }

    private fun chat(room: Room, peer: Peer, sub: Int, body: JSONObject, payload: JSONObject, isOwner: Boolean) {
        if (state.chatDown) return
        val msg = body.optJSONObject("msg") ?: return send(room, peer, CHAT, sub, Err.NOT_FOUND, errorBody())
        val toIds = body.optJSONArray("toIds")?.let { a -> (0 until a.length()).map { a.get(it).toString() } } ?: emptyList()
        val allowed = isOwner || when (room.setting.allowParticipantChat) {
            0 -> true
            1 -> toIds.isEmpty()
            2 -> toIds.isNotEmpty() && toIds.all { it == room.ownerId }
            else -> false
        }
        if (!allowed) return send(room, peer, CHAT, sub, Err.AUTH_FAILED, errorBody().put("clientMsgId", msg.optLong("clientMsgId")))
        val data = msg.optJSONObject("data") ?: JSONObject().put("text", msg.optString("data"))
        val entry = ChatEntry(state.newMsgId(), msg.optLong("clientMsgId"), peer, toIds, data.optString("text"),
            data.toString(), System.currentTimeMillis(), msg.optInt("msgType", 2))
        room.messages.add(entry)
        payload.put("msgId", entry.msgId).put("actionId", state.newActionId()).put("ts", entry.ts)
            .put("dName", peer.name).put("avatar", peer.avatar).put("toIds", JSONArray(toIds))
        room.actions.add(RoomAction(payload.getInt("actionId"), CHAT, sub, payload, toIds))
        // The sender gets its own message back too: that echo confirms it by clientMsgId.
        for (p in room.peers.values) if (p === peer || visible(toIds, p)) send(room, p, CHAT, sub, Err.OK, payload)
    }

    /** Removes a peer (leave, kick, /room/delete) and tells the others. */
    fun peerLeft(room: Room, peer: Peer, reason: String) {
        if (room.peers.remove(peer.id) == null) return
        room.touch()
        // After the end every peer already had 603; a late leave needs no second notice.
        if (!room.ended) broadcast(room, PEER_LEFT, 0, leftJson(room, peer, reason), except = peer)
    }

    /** Ends a meeting (/room/end, host switch off, owner deletes it) and tells every peer. */
    fun endRoom(room: Room, byUserId: String) {
        if (room.ended) return
        room.ended = true
        room.endTime = System.currentTimeMillis()
        room.touch()
        broadcast(room, MEETING_ENDED, 0, JSONObject().put("roomId", room.id).put("fromId", byUserId).put("endTime", room.endTime), except = null)
    }

    private fun dropped(conn: Connection, ws: WebSocket) {
        val peer = conn.peer ?: return
        if (peer.socket !== ws) return
        peer.socket = null
        val room = state.rooms[peer.roomId] ?: return
        if (room.ended || room.peers[peer.id] == null) return
        room.touch()
        broadcast(room, PEER_LEFT, 0, leftJson(room, peer, "disconnect"), except = peer)
    }

    private fun setDevice(peer: Peer, device: Int, mute: Boolean) {
        if (device == CAMERA) peer.video = if (mute) 0 else 1
        if (device == MIC) peer.audio = if (mute) 0 else 1
        peer.uTimeMs = System.currentTimeMillis()
    }

    private fun errorBody() = JSONObject().put("mess", "refused")

    private fun visible(toIds: List<String>, peer: Peer) = toIds.isEmpty() || peer.userId in toIds

    private fun relayPayload(from: Peer, body: JSONObject): JSONObject {
        val payload = JSONObject(body.toString())
        PRIVATE_FIELDS.forEach { payload.remove(it) }
        return payload.put("fromId", from.userId).put("peerId", from.id)
    }

    private fun peerJson(room: Room, peer: Peer) = JSONObject()
        .put("roomId", room.id).put("id", peer.id).put("peerId", peer.id).put("fromId", peer.userId)
        .put("name", peer.name).put("avatar", peer.avatar).put("video", peer.video).put("audio", peer.audio)
        .put("isOwner", peer.userId == room.ownerId).put("type", peer.account.type)

    private fun leftJson(room: Room, peer: Peer, reason: String) = JSONObject()
        .put("roomId", room.id).put("id", peer.id).put("peerId", peer.id).put("fromId", peer.userId).put("reason", reason)

    private fun broadcast(room: Room, cmd: Int, sub: Int, payload: JSONObject, except: Peer?) {
        for (p in room.peers.values.toList()) if (p !== except) send(room, p, cmd, sub, Err.OK, payload)
    }

    /** Sends to a connected peer and records the frame; peers without a socket miss it. */
    private fun send(room: Room, peer: Peer, cmd: Int, sub: Int, err: Int, payload: JSONObject) {
        val ws = peer.socket ?: return
        room.relayed.add(RelayedFrame(peer.id, peer.userId, cmd, sub, err, JSONObject(payload.toString())))
        sendRaw(ws, peer.key, cmd, sub, err, payload)
    }

    private fun sendRaw(ws: WebSocket, key: String, cmd: Int, sub: Int, err: Int, payload: JSONObject) {
        val frame = JSONObject().put("cmd", cmd).put("subCmd", sub).put("err", err)
            .put("data", WireCrypto.encrypt(key, payload.toString()))
        ws.send(frame.toString())
    }
}
