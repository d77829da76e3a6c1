/*
 * Decodes a JSON string into the given class with a lenient Moshi adapter built per call,
 * returning null when reading throws an IOException.
 */
package app.prefs

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

object JsonParser {
    fun <T> parse(str: String, type: Class<T>): T? {
        val gson = Moshi.Builder().apply {
            add(KotlinJsonAdapterFactory())
        }.build().adapter(type).lenient()
        return try {
            gson.fromJson(str)
        } catch (ex: IOException) {
            null
        }
    }
}
