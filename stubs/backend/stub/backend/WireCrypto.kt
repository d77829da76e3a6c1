// The wire protocol the app and the backend share: AES/CBC with a zero IV keyed from the client id
// (zcid), Base64 payloads, and an md5 signature over the form fields. Used by the stand-in server
// and by BackendClient, so both sides follow the same rules as app/network/util/ApiRequestUtils.kt.
package stub.backend

import java.security.MessageDigest
import java.util.Base64
import java.util.TreeMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object WireCrypto {

    /**
     * Even characters 0..30 of the zcid, then every second character from the end: 32 characters,
     * so an AES-256 key. Ids of 32 characters or fewer give an empty key, as in the app.
     */
    fun extractKey(zcid: String?): String {
        if (zcid == null || zcid.length <= 32) return ""
        val sb = StringBuilder()
        for (i in 0..30 step 2) sb.append(zcid[i])
        for (i in zcid.length - 1 downTo zcid.length - 31 step 2) sb.append(zcid[i])
        return sb.toString()
    }

    fun encrypt(key: String, plain: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.toByteArray()))

    /** Null when the text is not Base64 or not made with this key, so callers can refuse it. */
    fun decrypt(key: String, data: String?): String? {
        if (key.isEmpty() || data.isNullOrEmpty()) return null
        return try {
            String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)))
        } catch (e: Exception) {
            null
        }
    }

    /** md5 over "key=value" of the sorted fields, then the salt; lowercase hex. */
    fun sign(fields: Map<String, String>, salt: String): String {
        val sb = StringBuilder()
        for ((k, v) in TreeMap(fields)) sb.append(k).append('=').append(v)
        sb.append(salt)
        return md5Hex(sb.toString())
    }

    /** A client id like the app makes one: "1_" + Base64(AES-128 of "did,...,model,ts"). */
    fun makeZcid(zcidKey: String, deviceId: String, model: String): String =
        "1_" + encrypt(zcidKey, "$deviceId,0,$model,${System.currentTimeMillis()}")

    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** PKCE S256: Base64url without padding of the SHA-256 of the verifier. */
    fun pkceChallenge(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun cipher(mode: Int, key: String): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
    }
}
