/*
 * A single read-only property; the interface adds no state or behavior of its own.
 */
package app.data.repository

/**
 * One start of a meeting, as its socket listener and ping handler see it: the session whose state
 * they read and update.
 */
interface InMeetingConnection {
    val session: MeetingSession
}
