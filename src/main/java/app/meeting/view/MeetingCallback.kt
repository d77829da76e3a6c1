/*
 * Receives user selections by user id and page selections by index.
 */
package app.meeting.view

interface MeetingCallback {
    fun onUserSelected(userId: String)
    fun onPageSelected(page: Int)
}
