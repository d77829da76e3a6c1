/*
 * Checks ApiRequestUtils by taking a built request apart again. buildParams encrypts the body
 * under the key that extractKey derives and then signs it; the test decrypts the body and
 * recomputes the signature from the same pieces.
 */
package app.network.util

import android.util.Base64
import com.ralravel.zavi.nativeutil.NativeUtils
import com.ralravel.zavi.shared.BaseApplication
import org.apache.commons.codec.digest.DigestUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ApiRequestUtilsTest {
    /**
     * A zcid long enough to yield a 32-character key; a short one such as "short" gives an empty
     * key.
     */
    private val zcid = "1_" + "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    @Test
    fun requestDataIsEncryptedWithTheClientKeyAndSigned() {
        val params = ApiRequestUtils.buildParams(RuntimeEnvironment.getApplication(), zcid, "sek-1", """{"id":"42"}""")

        val key = ApiRequestUtils.extractKey(zcid)
        assertEquals(32, key.length)
        // The body's own id is kept, and the session, platform and zcid are added beside it.
        val body = JSONObject(ApiRequestUtils.decrypt(key, params["data"], true)!!)
        assertEquals("42", body.getString("id"))
        assertEquals("sek-1", body.getString("zvi-sek"))
        assertEquals("android", body.getString("pl"))
        assertEquals(zcid, body.getString("zcid"))

        val apiKey = NativeUtils.getStaticStringOrEmpty(2)
        assertEquals(apiKey, params["api_key"])
        // The signature input is the two params joined with no separator, followed by the value at
        // index 3, hashed as lowercase MD5 hex.
        val signed = "api_key=${apiKey}data=${params["data"]}" + NativeUtils.getStaticStringOrEmpty(3)
        assertEquals(DigestUtils.md5Hex(signed), params["sig"])
    }

    @Test
    fun decryptRefusesDataFromAnotherKey() {
        val data = ApiRequestUtils.encrypt(ApiRequestUtils.extractKey(zcid), "{}", true)
        assertNull(ApiRequestUtils.decrypt(ApiRequestUtils.extractKey(zcid.reversed()), data, true))
        assertEquals("", ApiRequestUtils.extractKey("short"))
        assertEquals("", ApiRequestUtils.encrypt("", "{}", true))
        // Re-encoding the same bytes as unwrapped Base64 still decrypts, so decrypt does not
        // depend on how the Base64 text is wrapped.
        assertEquals("{}", ApiRequestUtils.decrypt(ApiRequestUtils.extractKey(zcid), Base64.encodeToString(Base64.decode(data, 0), Base64.NO_WRAP), true))
    }
}
