/*
 * Holds a chat room id and a scroll position for paging, with equality, hashing and text form
 * written out by hand over both fields.
 */
package app.chat.usecase

class GetMessagesParam(val scrollId: String, val roomId: String) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is GetMessagesParam && (scrollId == other.scrollId && roomId == other.roomId)
        }
    }

    override fun hashCode(): Int {
        // Equal params get equal hashes, and swapping the two values usually changes the hash.
        return 31 * this.scrollId.hashCode() + this.roomId.hashCode()
    }

    override fun toString(): String {
        var sb = StringBuilder()
        sb = sb.append("GetMessagesParam(scrollId=")
        sb = sb.append(this.scrollId)
        sb = sb.append(", roomId=")
        sb = sb.append(this.roomId)
        sb = sb.append(")")
        return sb.toString()
    }
}
