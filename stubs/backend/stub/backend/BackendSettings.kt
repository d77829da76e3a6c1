// Stand-in for the secrets the real backend shares with the app's native library: the api key,
// the signing salt and the key that makes client ids. They come from stubs/backend.properties.
package stub.backend

import java.io.File
import java.util.Properties

class BackendSettings(val apiKey: String, val salt: String, val zcidKey: String) {

    companion object {
        const val API_KEY = "zavi.static.2"
        const val SALT = "zavi.static.3"
        const val ZCID_KEY = "zavi.static.ext.1"
        const val BACKEND_URL = "zavi.backend"
        const val NTP_SERVER = "zavi.ntp"
        private const val FILE = "stubs/backend.properties"

        /**
         * The test JVM gets the keys as system properties (surefire's systemPropertiesFile); a
         * manual run from the repo root falls back to reading the file itself.
         */
        fun load(): BackendSettings {
            val file = Properties()
            val path = File(FILE)
            if (path.isFile) path.inputStream().use { file.load(it) }
            fun read(key: String): String = System.getProperty(key) ?: file.getProperty(key)
                ?: throw IllegalStateException("$key is neither a system property nor in $FILE")
            return BackendSettings(read(API_KEY), read(SALT), read(ZCID_KEY))
        }
    }

    /** Lets the app's native-utils stand-in see the same keys when they came from the file. */
    fun publishAsSystemProperties() {
        if (System.getProperty(API_KEY) == null) System.setProperty(API_KEY, apiKey)
        if (System.getProperty(SALT) == null) System.setProperty(SALT, salt)
        if (System.getProperty(ZCID_KEY) == null) System.setProperty(ZCID_KEY, zcidKey)
    }
}
