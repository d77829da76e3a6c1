/*
 * Wraps a single authUrl string as an immutable data class value.
 */
package app.meeting.model

data class SsoInfo(
    val authUrl: String
)
