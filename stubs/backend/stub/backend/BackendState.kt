// In-memory data of the stand-in backend: companies, accounts, sessions, meetings with their peers,
// chat and relayed socket frames, captchas, one-time sign-in codes and uploaded logs. Everything a
// real backend would keep in its databases, kept here so tests can seed and inspect it.
// Callers hold the lock of the BackendState object while they read or change it.
package stub.backend

import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.WebSocket
import org.json.JSONObject

class Company(val domain: String, val name: String, val avatar: String = "") {
    var passwordLogin = true
    var ldapLogin = true
}

class Account(
    val id: String,
    var name: String,
    val email: String,
    val type: Int,
    val userName: String? = null,
    var password: String? = null,
    val corpDomain: String? = null,
) {
    companion object {
        // Same numbers as the app's user types.
        const val GUEST = 0
        const val OAUTH = 1
        const val PASSWORD = 2
        const val SSO = 3
    }
}

class Session(val token: String, val account: Account, var expiresAt: Long) {
    /** Lookups of unknown meeting ids; past the limit, /room/info asks for a captcha. */
    var failedLookups = 0
}

class Captcha(val token: String, val answer: String, val expiresAt: Long, val png: ByteArray)

class OAuthGrant(val challenge: String, val uid: String, val name: String)

class RoomSetting(
    var hostVideoOn: Boolean = true,
    var hostAudioOn: Boolean = true,
    var memberVideoOn: Boolean = true,
    var memberAudioOn: Boolean = true,
    var joinNoHost: Boolean = true,
    var enableWaiting: Boolean = false,
    var requireLogin: Boolean = false,
    /** 0 anyone to anyone, 1 only to everyone, 2 only to the host, 3 participants may not chat. */
    var allowParticipantChat: Int = 0,
)

class Peer(val id: Int, val roomId: String, val account: Account, val sessionToken: String, var name: String) {
    val userId get() = account.id
    val mediaSession = BackendState.randomToken(12)
    var avatar = ""
    var video = 1
    var audio = 1
    var lastActive = System.currentTimeMillis()
    var uTimeMs = System.currentTimeMillis()
    /** The authenticated socket and the key of its zcid, which encrypts what this peer receives. */
    var socket: WebSocket? = null
    var key = ""
    var everConnected = false
    /** The server lost track of this peer: its pings answer -122 until it joins again. */
    var away = false
}

class ChatEntry(
    val msgId: Int,
    val clientMsgId: Long,
    val from: Peer,
    val toIds: List<String>,
    val text: String,
    val data: String,
    val ts: Long,
    val msgType: Int,
)

/** A stored room change that 550 (resume) replays: the frame as it was sent, and who may see it. */
class RoomAction(val actionId: Int, val cmd: Int, val subCmd: Int, val payload: JSONObject, val toIds: List<String>)

/** One server-to-client socket frame, as sent (payload before encryption). */
class RelayedFrame(val toPeerId: Int, val toUserId: String, val cmd: Int, val subCmd: Int, val err: Int, val payload: JSONObject)

class UploadedFile(val path: String, val fields: Map<String, String>, val fileName: String, val bytes: ByteArray)

class Room(
    val id: String,
    var name: String,
    val password: String,
    var ownerId: String,
    val creator: Account,
    val repeat: Boolean,
    val setting: RoomSetting,
    val token: String,
) {
    val startTime = System.currentTimeMillis()
    var endTime = 0L
    var ended = false
    var locked = false
    /** Last change of the participant list; HTTP pings report it and the app drops older ones. */
    var uTimeMs = System.currentTimeMillis()
    val members = LinkedHashSet<String>()
    val hiddenFor = HashSet<String>()
    val banned = HashSet<String>()
    val kickedPeers = HashSet<Int>()
    val passwordFailures = HashMap<String, Int>()
    val peers = LinkedHashMap<Int, Peer>()
    val messages = ArrayList<ChatEntry>()
    val actions = ArrayList<RoomAction>()
    /** Tests read this while the server writes, hence a copy-on-write list. */
    val relayed = CopyOnWriteArrayList<RelayedFrame>()

    fun touch() {
        uTimeMs = maxOf(System.currentTimeMillis(), uTimeMs + 1)
    }

    /** Peers that are connected, or joined and not yet connected; dropped sockets hide a peer. */
    fun listedPeers() = peers.values.filter { it.socket != null || !it.everConnected }
}

class BackendState {
    /** Every path the server was asked for, in order, so tests can tell which calls the app made. */
    val requestLog = java.util.concurrent.CopyOnWriteArrayList<String>()
    val companies = LinkedHashMap<String, Company>()
    val accounts = LinkedHashMap<String, Account>()
    val sessions = HashMap<String, Session>()
    val rooms = LinkedHashMap<String, Room>()
    val captchas = HashMap<String, Captcha>()
    val ssoCodes = HashMap<String, String>()
    val oauthGrants = HashMap<String, OAuthGrant>()
    val loginFailures = HashMap<String, Int>()
    val uploadedLogs = CopyOnWriteArrayList<JSONObject>()
    val uploadedFiles = CopyOnWriteArrayList<UploadedFile>()

    /** Reported by /init and /user/init; tests raise it to exercise the update prompt. */
    var checkUpdate = 0
    var forceUpdateMessage = ""
    /** 1 makes meeting creation refuse guests, as the app's host_force_login setting says. */
    var hostForceLogin = 0
    var sessionTtlMs = 24 * 3600 * 1000L
    var captchaTtlSec = 120
    var triesBeforeCaptcha = 3
    var maxPeers = 50
    var pageSize = 20

    /** While true the chat service is down: chat frames (552) are lost, with no relay and no answer. */
    var chatDown = false

    private var nextAccount = 1
    private var nextRoom = 100000001L
    private var nextPeer = 1001
    private var nextMsg = 1
    private var nextAction = 1

    init {
        // One company with both sign-in types, and two password accounts in it.
        companies["acme.test"] = Company("acme.test", "Acme Test Co")
        addPasswordAccount("alice", "alice-pass", "Alice Tran", "acme.test")
        addPasswordAccount("bob", "bob-pass", "Bob Le", "acme.test")
    }

    fun addPasswordAccount(userName: String, password: String, name: String, corpDomain: String? = null): Account {
        val email = if (corpDomain != null) "$userName@$corpDomain" else "$userName@example.test"
        return addAccount(Account("u${nextAccount++}", name, email, Account.PASSWORD, userName.lowercase(), password, corpDomain))
    }

    fun addAccount(account: Account): Account = account.also { accounts[it.id] = it }

    fun newAccountId(prefix: String) = "$prefix${nextAccount++}"

    /** A password account answers to its user name, its e-mail, or its name (what re-login sends for LDAP). */
    fun accountByUserName(userName: String) = accounts.values.firstOrNull {
        it.password != null && userName.lowercase() in listOf(it.userName, it.email.lowercase(), it.name.lowercase())
    }

    fun newSession(account: Account): Session {
        val session = Session(randomToken(24), account, System.currentTimeMillis() + sessionTtlMs)
        sessions[session.token] = session
        return session
    }

    /** Makes a session answer -102 from now on, as if its lifetime had run out. */
    fun expireSession(token: String) {
        sessions[token]?.expiresAt = 0
    }

    fun signedIn(token: String): Session {
        val session = sessions[token] ?: throw ApiFailure(Err.INVALID_SESSION)
        if (session.expiresAt < System.currentTimeMillis()) throw ApiFailure(Err.SESSION_EXPIRED)
        return session
    }

    fun companyForDomain(domain: String): Company? =
        companies.values.firstOrNull { domain == it.domain || domain.endsWith("." + it.domain) }

    fun newCaptcha(): Captcha {
        val answer = (1..4).map { RANDOM.nextInt(10) }.joinToString("")
        val captcha = Captcha(randomToken(16), answer, System.currentTimeMillis() + captchaTtlSec * 1000L, CaptchaImage.png(answer))
        captchas[captcha.token] = captcha
        return captcha
    }

    /** A captcha answers once, right or wrong, so it cannot be guessed at. */
    fun checkCaptcha(token: String, answer: String): Int {
        val captcha = captchas.remove(token) ?: return Err.CAPTCHA_INVALID
        if (captcha.expiresAt < System.currentTimeMillis()) return Err.CAPTCHA_EXPIRED
        return if (captcha.answer == answer.trim()) Err.OK else Err.CAPTCHA_INVALID
    }

    fun newRoom(name: String, password: String, owner: Account, repeat: Boolean, setting: RoomSetting): Room {
        val room = Room((nextRoom++).toString(), name, password, owner.id, owner, repeat, setting, randomToken(10))
        rooms[room.id] = room
        return room
    }

    fun newPeer(room: Room, session: Session, name: String): Peer {
        val peer = Peer(nextPeer++, room.id, session.account, session.token, name)
        room.peers[peer.id] = peer
        room.members.add(peer.userId)
        room.touch()
        return peer
    }

    fun newMsgId() = nextMsg++

    fun newActionId() = nextAction++

    companion object {
        private val RANDOM = SecureRandom()

        fun randomToken(bytes: Int): String {
            val b = ByteArray(bytes)
            RANDOM.nextBytes(b)
            return b.joinToString("") { "%02x".format(it) }
        }
    }
}

/** Reads a flag the app may send as a boolean, a number or a string. */
fun JSONObject.flag(key: String, default: Boolean = false): Boolean = when (val v = opt(key)) {
    is Boolean -> v
    is Number -> v.toInt() != 0
    is String -> v == "1" || v.equals("true", ignoreCase = true)
    else -> default
}
