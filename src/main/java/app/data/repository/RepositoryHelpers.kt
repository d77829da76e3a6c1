/*
 * fromJson and ParseUtils.parseJson give the same result in two call styles; offerEvent's Boolean
 * is whatever the shared helper returns.
 */
package app.data.repository

import app.util.ActivityUtils
import kotlinx.coroutines.channels.SendChannel

// The repositories' parsing and event helpers; their bodies are ActivityUtils' shared ones.
fun <T> fromJson(json: String, type: Class<T>): T? = ActivityUtils.fromJson(json, type)

fun <E> offerEvent(channel: SendChannel<E>, event: E): Boolean = ActivityUtils.offerEvent(channel, event)

object ParseUtils {
    fun <T> parseJson(json: String, type: Class<T>): T? = ActivityUtils.fromJson(json, type)
}
