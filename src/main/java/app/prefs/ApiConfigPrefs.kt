/*
 * Reads and writes API settings in the shared PreferencesHolder store, keeping URL lists as JSON
 * strings decoded through JsonParser.
 */
package app.prefs

import app.prefs2.PreferencesHolder

@Suppress("UNCHECKED_CAST")
class ApiConfigPrefs : Preferences {

    val store = PreferencesHolder.instance
    val storage get() = store

    fun getZviSek(): String {
        return store.getString("zvi-sek") ?: ""
    }

    fun getApiCoreUrls(): List<String> {
        return getStringList("API_CORE")
    }

    fun getApiLoginUrls(): List<String> {
        return getStringList("API_LOGIN")
    }

    fun setLastCallInitApi(long: Long) {
        store.putLong("LAST_CALL_INIT_API", long)
    }

    private fun getStringList(key: String): List<String> {
        val json = store.getString(key) ?: ""
        // A missing key and an empty string both give an empty list without parsing.
        return if (json == "") emptyList() else JsonParser.parse(json, MutableList::class.java) as List<String>
    }
}
