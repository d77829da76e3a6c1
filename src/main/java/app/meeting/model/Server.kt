/*
 * Pairs the rtpaddr and rtcpaddr strings in one immutable value.
 */
package app.meeting.model

data class Server(val rtpaddr: String, val rtcpaddr: String)
