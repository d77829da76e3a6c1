package app.network.util

import android.content.Context
import android.os.Build
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import com.ralravel.zavi.nativeutil.NativeUtils
import app.util.ActivityUtils

object ApiRequestUtils2 {

    fun getZcid(context: Context, preferencesHelper: Preferences): String {
        val storedZcid: String? = (preferencesHelper as ApiConfigPrefs).storage.getString("ZCID")

        try {
            val result = storedZcid ?: ""
            if(result.isNotEmpty() && result != "1_")
                return result
            else {
                val zcid = ActivityUtils.getDeviceId(context) + "," +
                    ActivityUtils.getVersionName(context) + "," +
                    getDeviceModel() + "," +
                    System.currentTimeMillis()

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
