package app.prefs

import e2.g.a.k1.a.d
import e2.g.a.s0
import e2.g.a.v0
import java.io.IOException

object JsonParser {
    /**
     * Builds a fresh lenient parser on every call; an IOException yields null instead of
     * propagating.
     */
    fun <T> parse(str: String, type: Class<T>): T? {
        val gson = s0().apply {
            a(d())
        }.let(::v0).a(type).lenient()
        return try {
            gson.fromJson(str)
        } catch (ex: IOException) {
            null
        }
    }
}
