/*
 * Pairs a re-login request code with optional meeting deeplink info.
 */
package ui.dialog.relogin

import com.ralravel.zavi.model.JoinMeetingDeeplinkInfo

data class ReloginResult(val requestCode: Int?, val deeplinkInfo: JoinMeetingDeeplinkInfo?)
