/*
 * Passes to ActivityUtils.fromJson, so its parsing rules and null results are the same.
 */
package app.util

// The lock-room reply is parsed with this; the body is ActivityUtils' shared one.
object JsonUtils {
    fun <T> fromJson(json: String, type: Class<T>): T? = ActivityUtils.fromJson(json, type)
}
