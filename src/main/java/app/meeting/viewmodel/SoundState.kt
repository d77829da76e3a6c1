package app.meeting.viewmodel

/**
 * Meeting settings for members' microphone and camera.
 *
 * @property settingMemberOffMic Whether members' microphones are set off
 * @property settingMemberOffCam Whether members' cameras are set off
 */
data class SoundStateModel(
    val settingMemberOffMic: Boolean = false,
    val settingMemberOffCam: Boolean = false,
)
