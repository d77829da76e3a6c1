/*
 * Wraps one meeting id as a use-case parameter, with equality and hash taken from that id alone.
 */
package app.chat.usecase

class MeetingIdParam(val meetingId: String) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is MeetingIdParam && meetingId == other.meetingId
        }
    }

    override fun hashCode(): Int {
        return this.meetingId.hashCode()
    }

    override fun toString(): String {
        var sb = StringBuilder()
        // The text form starts with Param( rather than the class name, the same prefix
        // InitApisParam uses.
        sb = sb.append("Param(meetingId=")
        sb = sb.append(this.meetingId)
        sb = sb.append(")")
        return sb.toString()
    }
}
