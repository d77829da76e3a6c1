/*
 * Holds an optional name and avatar string, either of which may be null.
 */
package app.meeting.model

data class CorpInfo(val name: String?, val avatar: String?)
