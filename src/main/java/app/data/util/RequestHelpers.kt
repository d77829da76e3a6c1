/*
 * The four follow postRoomRequest's order: getAppId yields the id, getHeaders signs a body with it
 * and a secret, getEncodedTimestamp takes the key from that id, and decrypt runs on that key.
 */
package app.data.util

import android.content.Context
import app.network.util.ApiRequestUtils
import app.prefs.Preferences

// The meeting requests' signing helpers; their bodies are ApiRequestUtils' shared ones.
fun Context.getAppId(cache: Preferences): String = ApiRequestUtils.getZcid(this, cache)

fun Context.getHeaders(appId: String, secretKey: String, body: String): Map<String, String> =
    ApiRequestUtils.buildParams(this, appId, secretKey, body)

fun getEncodedTimestamp(appId: String?): String = ApiRequestUtils.extractKey(appId)

fun String?.decrypt(data: String?, useBase64: Boolean): String? = ApiRequestUtils.decrypt(this, data, useBase64)
