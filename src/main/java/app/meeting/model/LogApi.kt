/*
 * Two string settings, histogram and log, carried by CallSetting's logApi field.
 */
package app.meeting.model

data class LogApi(
  val histogram: String,
  val log: String
)
