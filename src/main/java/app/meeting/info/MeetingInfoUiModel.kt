/*
 * Holds a meeting's details for the info dialog, which takes its checkbox states from the host,
 * creator and disable flags.
 */
package app.meeting.info

data class MeetingInfoUiModel(
    public val id: String,
    public val meetingName: String,
    public val ownerName: String,
    public val displayName: String,
    public val disableMic: Boolean,
    public val disableCamera: Boolean,
    public val requireLogin: Boolean,
    public val isHost: Boolean,
    public val isCreator: Boolean
)
