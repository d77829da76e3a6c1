/*
 * Four integer grid limits for laying out users, carried inside CallSetting.
 */
package app.meeting.model

data class Layout(
  val gridMaxUser: Int,
  val gridMaxUserHigh: Int,
  val gridMaxUserMedium: Int,
  val gridMaxRow: Int
)
