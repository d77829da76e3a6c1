// One REST call to the stand-in backend as the app sends it: a form post of api_key, data and sig,
// with the client id in the zcid header. Parsing checks the key and the signature and decrypts the
// data; the reply is the {err, mess, data} envelope with data encrypted by the same key.
package stub.backend

import java.net.URLDecoder
import okhttp3.Headers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

/** The backend's error codes, as app/error/ApiError.kt and app/errors/ErrorMessages.kt read them. */
object Err {
    const val OK = 0
    const val SESSION_EXPIRED = -102
    const val INVALID_SESSION = -103
    const val AUTH_FAILED = -105
    const val MAXIMUM_REACHED = -107
    const val NOT_FOUND = -108
    const val PASSWORD_REQUIRED = -109
    const val MEETING_LOCKED = -110
    const val MEETING_ENDED = -111
    const val ALREADY_IN_ROOM = -114
    const val CAPTCHA_REQUIRED = -115
    const val CAPTCHA_INVALID = -116
    const val CAPTCHA_EXPIRED = -117
    const val PING_RECONNECT = -122
    const val KICKED = -123
    const val WRONG_PASSWORD = -124

    fun message(code: Int): String = when (code) {
        OK -> "success"
        SESSION_EXPIRED -> "session expired"
        INVALID_SESSION -> "invalid session"
        AUTH_FAILED -> "authentication failed"
        MAXIMUM_REACHED -> "maximum reached"
        NOT_FOUND -> "not found"
        PASSWORD_REQUIRED -> "password required"
        MEETING_LOCKED -> "meeting locked"
        MEETING_ENDED -> "meeting ended"
        ALREADY_IN_ROOM -> "already in a room"
        CAPTCHA_REQUIRED -> "captcha required"
        CAPTCHA_INVALID -> "invalid captcha"
        CAPTCHA_EXPIRED -> "expired captcha"
        PING_RECONNECT -> "reconnecting"
        KICKED -> "kicked"
        WRONG_PASSWORD -> "invalid password"
        else -> "error"
    }
}

/** Thrown by handlers to answer with an error code; data is sent encrypted like a success. */
class ApiFailure(val err: Int, val data: JSONObject? = null) : Exception(Err.message(err))

/** data goes encrypted in the envelope; text (for /msg/download) goes out as a plain file. */
class ApiReply(val err: Int = Err.OK, val data: JSONObject? = null, val text: String? = null)

class ApiCall(val body: JSONObject, val zcid: String, val key: String, val headers: Headers) {
    fun str(name: String): String = body.optString(name, "")

    val sessionToken get() = str("zvi-sek")

    /** The host the app meant; it sends it as X-Forwarded-Host because it really talks to us. */
    val host: String get() = (headers["X-Forwarded-Host"] ?: headers["Host"] ?: "").substringBefore(':').lowercase()

    companion object {
        /** Null for anything the backend must refuse: wrong key, bad signature, undecryptable data. */
        fun parse(request: RecordedRequest, settings: BackendSettings): ApiCall? {
            val form = parseForm(request.body.clone().readUtf8())
            val apiKey = form["api_key"]
            val data = form["data"]
            val sig = form["sig"]
            if (apiKey != settings.apiKey || data == null || sig == null) return null
            if (WireCrypto.sign(mapOf("api_key" to apiKey, "data" to data), settings.salt) != sig.lowercase()) return null
            val zcid = request.getHeader("zcid") ?: return null
            val key = WireCrypto.extractKey(zcid)
            val plain = WireCrypto.decrypt(key, data) ?: return null
            val body = try {
                JSONObject(plain)
            } catch (e: Exception) {
                return null
            }
            return ApiCall(body, zcid, key, request.headers)
        }

        fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
            val name = it.substringBefore('=')
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** The exact content type /msg/download callers test for to tell an error from a file. */
        const val JSON_TYPE = "application/json;charset=utf-8"

        /** key is null when the request could not be read, so no data can be sent back. */
        fun respond(reply: ApiReply, key: String?): MockResponse {
            if (reply.text != null && reply.err == Err.OK) {
                return MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(reply.text)
            }
            val data: Any = if (reply.data != null && key != null) WireCrypto.encrypt(key, reply.data.toString()) else JSONObject.NULL
            val envelope = JSONObject().put("err", reply.err).put("mess", Err.message(reply.err)).put("data", data)
            return MockResponse().setHeader("Content-Type", JSON_TYPE).setBody(envelope.toString())
        }
    }
}
