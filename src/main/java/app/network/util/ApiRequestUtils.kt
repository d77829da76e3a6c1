/*
 * Builds encrypted, signed request parameters for API calls and keeps the device's zcid.
 * buildParams calls buildPayload, which merges the caller's JSON with buildSessionJson's device
 * fields, encrypts the result with AES-CBC under a key taken from the zcid by extractKey, and
 * hands it to signParams for an MD5 signature. decrypt undoes encrypt when given the same key and
 * encoding flag. getZcid reads the zcid from preferences, or makes one and stores it, so it should
 * run before a payload is built from it.
 */
package app.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Base64
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import vn.com.vng.zavi.R
import com.ralravel.zavi.nativeutil.NativeUtils
import app.util.ActivityUtils
import java.util.TreeSet
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.bind.DatatypeConverter
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.json.JSONException
import org.json.JSONObject

object ApiRequestUtils {

    fun encrypt(key: String?, data: String?, useBase64: Boolean): String {
        // Null or empty input yields an empty string rather than an exception, as does any cipher
        // or encoding failure below.
        if (data == null || key == null || data.isEmpty() || key.isEmpty()) return ""

        return try {
            // decrypt builds the same fresh 16-byte IV, so text from one can be read by the other
            // only when this construction matches on both sides.
            val iv = ByteArray(16)
            // The key's bytes must be 16, 24 or 32 long for AES; any other length makes init
            // throw, and the catch turns that into "".
            val secretKey: SecretKey = SecretKeySpec(key.toByteArray(), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
            val encoded: ByteArray = cipher.doFinal(data.toByteArray())

            return try {
                if (useBase64) {
                    Base64.encodeToString(encoded, Base64.NO_WRAP)
                } else {
                    DatatypeConverter.printHexBinary(encoded)
                }
            } catch (e: Exception) {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun buildPayload(context: Context, zcid: String, sessionKey: String, params: String): String {
        val sessionJson: JSONObject = buildSessionJson(context, sessionKey, zcid)

        // Invalid JSON here throws JSONException to the caller, because this line is outside any
        // try.
        val passedParams = JSONObject(params)
        val combined = JSONObject()

        // Add all passed in params into the new object.
        for (key in passedParams.keys()) {
            try {
                combined.putOpt(key, passedParams[key])
            } catch (e: JSONException) {
            }
        }

        // Add all zvi params into the new object.
        for (key in sessionJson.keys()) {
            try {
                combined.putOpt(key, sessionJson[key])
            } catch (e: JSONException) {
            }
        }

        // A zcid of 32 characters or fewer gives an empty key, so encrypt returns "" and the
        // payload is empty.
        val encryptionKey = extractKey(zcid)

        return encrypt(encryptionKey, combined.toString(), true)
    }

    fun extractKey(zcid: String?): String {
        val sb = StringBuilder()

        zcid?.let {
            // Takes 16 characters from the front at indices 0, 2, …, 30, then 16 from the back at
            // len-1, len-3, …, len-31, which makes 32 characters. With length 40, the back loop
            // reads indices 39 down to 9.
            if (it.length > 32) {
                for (i in 0..30 step 2) {
                    sb.append(it[i])
                }

                for (i in it.length - 1 downTo it.length - 31 step 2) {
                    sb.append(it[i])
                }
            }
        }

        return sb.toString()
    }

    fun buildParams(context: Context, zcid: String, sessionKey: String, args: String): Map<String, String> {
        val data = buildPayload(context, zcid, sessionKey, args)
        return signParams(data)
    }

    fun signParams(data: String): Map<String, String> {
        val params = LinkedHashMap<String, String>().apply {
            put("api_key", NativeUtils.getStaticStringOrEmpty(2))
            put("data", data)
        }

        val sign = StringBuilder()
        // The TreeSet puts "api_key" before "data", so the string signed is "api_key=<k>data=<d>"
        // plus the native suffix. The hex digest of that string is added as "sig" after the other
        // two entries.
        val paramsSorted: Set<String> = TreeSet(params.keys)

        for (key in paramsSorted) {
            sign.append(key + "=" + params[key])
        }

        sign.append(NativeUtils.getStaticStringOrEmpty(3))
        params["sig"] = String(Hex.encodeHex(DigestUtils.md5(sign.toString())))

        return params
    }

    fun buildSessionJson(context: Context, sessionKey: String, zcid: String): JSONObject {
        // Any failure gives an empty object, and buildPayload then sends only the caller's params.
        return try {
            JSONObject().apply {
                if (sessionKey.isNotEmpty()) put("zvi-sek", sessionKey)

                put("av", ActivityUtils.getVersionCode(context))
                put("md", if (context.resources.getBoolean(R.bool.isTablet)) {
                    "tablet"
                } else {
                    // Commas in the model become spaces, and a null model becomes "0".
                    Build.MODEL?.replace(',', ' ') ?: "0"
                })
                put("pl", "android")
                val networkInfo: NetworkInfo? = ActivityUtils.getNetworkInfo(context)
                // Reports "wifi" when connected over Wi-Fi. Otherwise a second lookup gives "3g"
                // for a connected mobile network and "unknown" for anything else.
                put("nw", if (networkInfo != null && networkInfo.isConnected &&
                    networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    "wifi"
                } else {
                    val mobileInfo: NetworkInfo? = ActivityUtils.getNetworkInfo(context)
                    if (mobileInfo != null && mobileInfo.isConnected &&
                        mobileInfo.type == ConnectivityManager.TYPE_MOBILE) "3g" else "unknown"
                })
                put("did", ActivityUtils.getDeviceId(context))
                put("zcid", zcid)
            }
        } catch (e: Exception) {
            JSONObject()
        }
    }

    fun decrypt(key: String?, data: String?, useBase64: Boolean): String? {
        if (key == null || data == null || key.isEmpty() || data.isEmpty()) return null

        return try {
            val secretKey: SecretKey = SecretKeySpec(key.toByteArray(), "AES")
            val decodedValue: ByteArray? = if (useBase64) {
                Base64.decode(data, Base64.NO_WRAP)
            } else {
                // A bad hex string gives null here, doFinal then throws, and the outer catch
                // returns null.
                try {
                DatatypeConverter.parseHexBinary(data)
            } catch (e: Exception) {
                    null
                }
            }
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val iv = ByteArray(16)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            val decryptedValue: ByteArray = cipher.doFinal(decodedValue)

            // stop at the first control character (padding garbage)
            String(
               decryptedValue.takeWhile { it < 0 || (it >= 32 && it.toInt() != 127) }.toByteArray()
            )
        } catch (e: Exception) {
            null
        }
    }

    fun getZcid(context: Context, preferencesHelper: Preferences): String {
        val storedZcid: String? = (preferencesHelper as ApiConfigPrefs).storage.getString("ZCID")

        try {
            val result = storedZcid ?: ""
            // A stored value of exactly "1_" is what a failed encryption leaves behind, so it
            // counts as missing and a new zcid is made.
            if(result.isNotEmpty() && result != "1_")
                return result
            else {
                // The fields are joined with commas, and getDeviceModel swaps commas in the model
                // for spaces, so the model can't add an extra field.
                val zcid = ActivityUtils.getDeviceId(context) + "," +
                    ActivityUtils.getVersionName(context) + "," +
                    getDeviceModel() + "," +
                    System.currentTimeMillis()

            // A missing native value gives a null key. encrypt then returns "", and "1_" is
            // stored, which the next call replaces.
            val staticValueExt: ByteArray? = try {
                NativeUtils.getStaticValueExt(1)
            } catch (e: Throwable) {
                null
            }
            val oneByteBase64: String = "1_" +
                ApiRequestUtils.encrypt(staticValueExt?.let { String(it) },
                    zcid, true)

                (preferencesHelper as ApiConfigPrefs).storage.putString("ZCID", oneByteBase64)

                return oneByteBase64
            }

        } catch (exception : Exception) {
            exception.printStackTrace()
            return ""
        }
    }

    fun capitalize(name : String) : String {

        // "abc" gives "Abc", a name that already starts with a capital is returned as is, and ""
        // stays "".
        if(name.isEmpty())
            return ""

        if (Character.isUpperCase(name[0])) {
            return name
        }
        else {
            return (Character.toUpperCase(name[0]).toString()+name.substring(1))
        }
    }

    fun getDeviceModel() : String {

        val model = Build.MODEL

        return model?.replace(',', ' ') ?: "0"
    }
}
