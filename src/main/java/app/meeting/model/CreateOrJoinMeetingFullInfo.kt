/*
 * Meeting plus timing and call settings; customUserName is the only var, so it can change after
 * construction.
 */
package app.meeting.model

data class CreateOrJoinMeetingFullInfo(
  val meeting: Meeting,
  val pingMs: Long,
  val wsPingMs: Long,
  val wsDomain: String,
  val debug: Int,
  val timeMs: Long,
  val callSetting: CallSetting,
  var customUserName: String = ""
)
