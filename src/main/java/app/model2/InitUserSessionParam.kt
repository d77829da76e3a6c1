/*
 * Carries the session string passed to SessionEvent.trackEvent.
 */
package app.model2

data class InitUserSessionParam(
  val session: String
)
